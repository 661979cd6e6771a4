/*
 * Click listener that hands every click to the owner's openLink with the URL fixed at
 * construction; the clicked view is ignored.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {
  final About41667 owner;
  final String linkUrl;

  LinkClickListener(About41667 owner, final String linkUrl) {
    this.owner = owner;
    this.linkUrl = linkUrl;
  }

  @Override
  public final void onClick(View view) {
    owner.openLink(linkUrl);

  }

}
