package com.mivorio.dev451650.app418034;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per cursor row, in the cursor's order.
 */
public abstract class FragmentCursorPagerAdapter extends FragmentStatePagerAdapter {
	protected final Context context;
	protected final Cursor cursor;

	public FragmentCursorPagerAdapter(Context context, FragmentManager fragmentManager, Cursor cursor) {
		super(fragmentManager);
		this.context = context;
		this.cursor = cursor;
	}

	/**
	 * Called with the cursor moved to the page's row.
	 */
	public abstract Fragment createFragment(Cursor cursor);

	@Override
	public Fragment getItem(int position) {
		cursor.moveToPosition(position);
		return createFragment(cursor);
	}

	@Override
	public int getCount() {
		return cursor == null ? 0 : cursor.getCount();
	}
}
