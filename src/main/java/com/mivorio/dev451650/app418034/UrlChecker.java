/*
 * Holds one static, blocking reachability check and two static boolean flags that start false.
 */
package com.mivorio.dev451650.app418034;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public final class UrlChecker {
	static boolean hasNetworkStatePermission;
	static boolean permissionChecked;
	
	/**
	 * Sends a HEAD request and returns true only for a 200 response. Null, empty, malformed,
	 * non-http or unreachable URLs give false.
	 */
	public static boolean isReachable(String urlString) {
		boolean reachable = false;
		if (urlString != null && urlString.length() > 0) {
			try {
						// toURL needs an absolute URL; a relative one throws
						// IllegalArgumentException, which is caught below.
						URI url = new URI(urlString);
						URL urlObject = url.toURL();
						// A non-http scheme such as file gives a connection that is not an
						// HttpURLConnection, caught below as a ClassCastException.
						HttpURLConnection connection = (HttpURLConnection) urlObject.openConnection();
	
						try {
								connection.setRequestMethod("HEAD");
	
								// Blocks the calling thread until the server answers or the
								// connection fails.
								int responseCode = connection.getResponseCode();
								reachable = (responseCode == HttpURLConnection.HTTP_OK);
						} finally {
							connection.disconnect();
						}
	
			} catch (URISyntaxException e) {
				 e.printStackTrace();
			} catch (MalformedURLException e) {
				 e.printStackTrace();
			} catch (IOException e) {
				 e.printStackTrace();
			} catch (IllegalArgumentException | ClassCastException e) {
				 e.printStackTrace();
			}
		}
		else
		{
			reachable = false;
		}
		return reachable;

	}
}
