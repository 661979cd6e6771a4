/*
 * Checks the About screen under Robolectric: each test builds a fully set-up About41667, then
 * reads its text views or clicks its rows and buttons and inspects the intent the activity
 * recorded as started instead of a real launch.
 */
package com.mivorio.dev451650.app418034;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	private About41667 about;

	@Before
	public void openAbout() {
		about = Robolectric.buildActivity(About41667.class).setup().get();
	}

	/**
	 * Clicks the view and returns the next intent the shadow recorded; it is null when the click
	 * started nothing.
	 */
	private Intent tap(int viewId) {
		about.findViewById(viewId).performClick();
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void showsNameVersionAndText() {
		// Each pair holds a view id and the string resource its text must equal.
		int[][] texts = {{R.id.about_app_name, R.string.app_name}, {R.id.about_version, R.string.about_version},
				{R.id.about_text, R.string.about_text}};
		for (int[] text : texts) {
			assertEquals(about.getString(text[1]), ((TextView) about.findViewById(text[0])).getText().toString());
		}
	}

	@Test
	public void linkRowsOpenTheirUrlInTheBrowser() {
		int[][] links = {{R.id.about_website, R.string.about_website_url}, {R.id.about_privacy, R.string.about_privacy_url}};
		for (int[] link : links) {
			Intent view = tap(link[0]);
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(about.getString(link[1]), view.getDataString());
		}
	}

	@Test
	public void buttonsShareTheAppLinkAndMailTheContact() {
		Intent chooser = tap(R.id.about_share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent travels inside the chooser as its EXTRA_INTENT parcelable.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(about.getString(R.string.about_app_link), share.getStringExtra(Intent.EXTRA_TEXT));

		Intent mail = tap(R.id.about_mail);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:" + about.getString(R.string.about_contact_email), mail.getDataString());
	}
}
