package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link in another app, usually the browser.
 */
final class ExternalLinkOpener {

	private ExternalLinkOpener() {
	}

	/**
	 * Starts ACTION_VIEW for the URL. An ActivityNotFoundException reaches the caller, which then
	 * decides where else the URL goes.
	 */
	static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}
}
