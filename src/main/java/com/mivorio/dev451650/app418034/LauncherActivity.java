package com.mivorio.dev451650.app418034;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The app's start: one row per section, with title and class name from resources and the icon of
 * the same index in activity_000_icons. A tap opens the section through
 * ActivityLauncher.launchByName.
 */
public class LauncherActivity extends SherlockActivity implements
		View.OnClickListener {
	private String[] titles;
	private String[] classNames;
	IconLoader iconLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_list);
		this.titles = getResources().getStringArray(R.array.launcher_titles);
		this.classNames = getResources().getStringArray(
				R.array.launcher_classes);
		this.iconLoader = new IconLoader(new LruIconCache(this), this);
		ViewGroup list = (ViewGroup) findViewById(R.id.launcher_list);
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < this.titles.length; i++) {
			View row = inflater.inflate(R.layout.launcher_row, list, false);
			((TextView) row.findViewById(R.id.launcher_row_title))
					.setText(this.titles[i]);
			// The image view's tag names the icon it waits for (see ImageViewDrawableCallback).
			ImageView imageView = (ImageView) row
					.findViewById(R.id.launcher_row_icon);
			imageView.setTag(i);
			IconRequest iconRequest = new IconRequest(this.iconLoader);
			iconRequest.iconId = i;
			iconRequest.callback = new ImageViewDrawableCallback(imageView, i);
			this.iconLoader.queue.add(iconRequest);
			// The row's own tag is its index, read back in onClick.
			row.setTag(i);
			row.setOnClickListener(this);
			list.addView(row);
		}
		// A thread can be started only once, so it starts after every row has queued its request.
		this.iconLoader.thread.start();
	}

	@Override
	public void onClick(View view) {
		int i = (Integer) view.getTag();
		ActivityLauncher.launchByName(this, this.classNames[i], this.titles[i]);
	}
}
