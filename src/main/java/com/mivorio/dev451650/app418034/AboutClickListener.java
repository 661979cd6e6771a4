/*
 * Forwards each click to the About41667 instance's handleAction, passing the action name fixed
 * when the listener was built.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;

final class AboutClickListener implements View.OnClickListener {
	final About41667 about;
	final String actionName;

	AboutClickListener(About41667 about, String actionName) {
		this.about = about;
		this.actionName = actionName;
	}

	@Override
	public final void onClick(View view) {
		about.handleAction(this.actionName);
	}
}
