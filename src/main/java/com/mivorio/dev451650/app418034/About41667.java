package com.mivorio.dev451650.app418034;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * About screen: the app's name, version and about text from resources, link rows that open the
 * browser, and buttons that share the app's link or mail the contact address.
 */
public class About41667 extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_about41667);
		findViewById(R.id.about_website).setOnClickListener(
				new AboutLinkClickListener(this,
						getString(R.string.about_website_url)));
		findViewById(R.id.about_privacy).setOnClickListener(
				new LinkClickListener(this, getString(R.string.about_privacy_url)));
		findViewById(R.id.about_share).setOnClickListener(
				new AboutClickListener(this, "share"));
		findViewById(R.id.about_mail).setOnClickListener(
				new AboutClickListener(this, "mail"));
	}

	/**
	 * Opens the URL in the browser.
	 */
	final void openLink(String url) {
		ActivityLauncher.startIntent(this,
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/**
	 * "share" offers the app's link through a chooser, "mail" writes to the contact address. Other
	 * names do nothing.
	 */
	final void handleAction(String name) {
		if ("share".equals(name)) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_app_link));
			ActivityLauncher.startIntent(this,
					Intent.createChooser(intent, getString(R.string.share_using)));
		} else if ("mail".equals(name)) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"
					+ getString(R.string.about_contact_email)));
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			ActivityLauncher.startIntent(this, intent);
		}
	}
}
