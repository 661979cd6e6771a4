/*
 * Builds one article page from the arguments stored by newInstance: the title is rendered from
 * HTML with EntryListAdapter.imageGetter, the date is shown as given and the content goes into a
 * WebView. The progress view follows isLoading. onCreateView applies its current value, and
 * ContentWebViewClient, handed this fragment, switches it through showLoading and hideLoading,
 * which do nothing while no view exists.
 */
package com.mivorio.dev451650.app418034;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * One article page: title, relative date and the HTML content in a WebView.
 */
public final class RSSContentFragment extends Fragment {
	/** Set by ContentWebViewClient while the WebView loads a page. */
	boolean isLoading = false;
	private View progressView;

	public static RSSContentFragment newInstance(String title, String link, String contentHtml, String formattedDate,
			LinkAction contentOptions) {
		RSSContentFragment fragment = new RSSContentFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("link", link);
		args.putString("content", contentHtml);
		args.putString("date", formattedDate);
		// Kept as arguments, so the fragment manager can recreate the page with the same data.
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.rss_content_fragment, container, false);
		Bundle args = getArguments();
		String title = args.getString("title");
		String link = args.getString("link");

		((TextView) view.findViewById(R.id.content_title)).setText(title != null ? Html.fromHtml(title,
				EntryListAdapter.imageGetter, null) : "");
		((TextView) view.findViewById(R.id.content_date)).setText(args.getString("date"));
		progressView = view.findViewById(R.id.content_progress);
		// The flag may already be set before this view exists, so its current value is applied
		// here.
		if (isLoading)
			showLoading();
		else
			hideLoading();

		WebView webView = (WebView) view.findViewById(R.id.content_webview);
		webView.setWebViewClient(new ContentWebViewClient(this));
		// Relative links in the feed's HTML resolve against the article's link.
		webView.loadDataWithBaseURL(link, args.getString("content"), "text/html", "utf-8", null);
		return view;
	}

	final void showLoading() {
		if (progressView != null)
			progressView.setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		if (progressView != null)
			progressView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroyView() {
		// Dropped with the view, so later loading callbacks find null and skip it.
		progressView = null;
		super.onDestroyView();
	}
}
