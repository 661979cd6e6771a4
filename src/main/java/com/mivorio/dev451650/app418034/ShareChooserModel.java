package com.mivorio.dev451650.app418034;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One model per name: the intent to share and the activities that take it. Item ids are indexes
 * into that list of activities.
 */
public final class ShareChooserModel {
	private static final HashMap<String, ShareChooserModel> models = new HashMap<String, ShareChooserModel>();

	private Context context;
	private Intent shareIntent;
	/** Looked up on first use after the intent was set, so every page change costs nothing. */
	private List<ResolveInfo> activities;

	private ShareChooserModel() {
	}

	/**
	 * The model remembers the latest caller's application context to look up the activities.
	 */
	public static ShareChooserModel get(Context context, String name) {
		synchronized (models) {
			ShareChooserModel model = models.get(name);
			if (model == null) {
				model = new ShareChooserModel();
				models.put(name, model);
			}
			model.context = context.getApplicationContext();
			return model;
		}
	}

	public synchronized void setShareIntent(Intent intent) {
		this.shareIntent = intent;
		this.activities = null;
	}

	/**
	 * The activities that handle the share intent; empty while no intent is set.
	 */
	public synchronized List<ResolveInfo> getActivities() {
		if (activities == null) {
			if (shareIntent == null)
				return Collections.emptyList();
			activities = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		}
		return activities;
	}

	/**
	 * The share intent aimed at the activity listed under itemId, or null when there is none.
	 */
	public synchronized Intent chooseActivity(int itemId) {
		List<ResolveInfo> list = getActivities();
		if (itemId < 0 || itemId >= list.size())
			return null;
		ActivityInfo info = list.get(itemId).activityInfo;
		Intent chosen = new Intent(shareIntent);
		chosen.setComponent(new ComponentName(info.packageName, info.name));
		return chosen;
	}
}
