/*
 * Click handler bound to one fixed link string; each click passes that link to the owner's
 * openLink method.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;

final class AboutLinkClickListener implements View.OnClickListener {
	final About41667 owner;
	final String link;

	AboutLinkClickListener(About41667 owner, String link) {
		this.owner = owner;
		this.link = link;
	}

	@Override
	public final void onClick(View view) {
		owner.openLink(this.link);
	}

}
