package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

import java.util.List;

/**
 * Share item whose sub-menu lists the activities of the ShareChooserModel named modelName.
 */
public class ShareActionProvider extends ActionProvider {
	final Context context;
	String modelName;
	/** Asked through ShareEnabledCondition before the sub-menu is filled. */
	ShareEnabledCheck shareEnabledCheck;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * No action view: the item shows as a plain menu item and opens its sub-menu.
	 */
	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	/**
	 * Item ids are the activities' indexes in the model, which chooseActivity expects. When
	 * sharing is off the sub-menu stays empty.
	 */
	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		subMenu.clear();
		if (!new ShareEnabledCondition(this).isMet())
			return;
		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> activities = ShareChooserModel.get(context, modelName).getActivities();
		for (int i = 0; i < activities.size(); i++) {
			ResolveInfo info = activities.get(i);
			subMenu.add(0, i, i, info.loadLabel(packageManager))
					.setIcon(info.loadIcon(packageManager))
					.setOnMenuItemClickListener(new ShareMenuItemClickListener(this));
		}
	}
}
