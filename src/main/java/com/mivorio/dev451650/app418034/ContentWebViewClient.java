/*
 * Web view client for the entry content fragment. Page start and finish set the fragment's loading
 * flag and show or hide its indicator. Link loads are routed by scheme: intents handle tel,
 * mailto, geo and market links, other tapped links go to the external opener, and each fallback
 * loads the URL in this web view.
 */
package com.mivorio.dev451650.app418034;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient {
	final RSSContentFragment fragment;

	ContentWebViewClient(RSSContentFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		this.fragment.isLoading = true;
		this.fragment.showLoading();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		this.fragment.isLoading = false;
		this.fragment.hideLoading();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		// tel: opens the dialer with the number rather than placing a call; if no activity can
		// take the intent, the web view loads the URL.
		if (url.startsWith("tel:")) {
			try {
				final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				this.fragment.startActivity(intent);
			} catch (final Exception e) {
				view.loadUrl(url);
			}
		} else if (url.startsWith("mailto:") || url.startsWith("geo:")
				|| url.startsWith("market://")) {
			try {
				final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.fragment.startActivity(intent);
			} catch (final Exception e) {
				view.loadUrl(url);
			}
		} else {
			final WebView.HitTestResult hr = view.getHitTestResult();
			// A hit test type other than UNKNOWN_TYPE counts as a link tap; asset URLs still stay
			// inside the web view.
			boolean isLink = (hr != null && hr.getType() != WebView.HitTestResult.UNKNOWN_TYPE);
			if (isLink) {
				try {
					if (!URLUtil.isAssetUrl(url)) {
						try {
							ExternalLinkOpener.openUrl(view.getContext(), url);
						} catch (final ActivityNotFoundException e) {
							// nowhere to open, so just try the internal browser
							view.loadUrl(url);
						}
					} else {
						view.loadUrl(url);
					}
				} catch (Exception e) {
					view.loadUrl(url);
				}
			} else {
				view.loadUrl(url);
			}
		}
		// Returning true tells the web view that this method has already handled the load.
		return true;
	}
}
