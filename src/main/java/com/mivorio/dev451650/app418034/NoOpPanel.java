/*
 * A SlideTransition that never shows: it has no layout (0), reports itself disabled, refuses to
 * attach a view, and show returns false for every direction.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpPanel extends SlideTransition {

  @Override
  protected final int getLayoutId() {
    return 0;
  }

  @Override
  protected final boolean isEnabled() {
    return false;
  }

  @Override
  protected final boolean attachView(Activity activity, View panelView) {
    return false;
  }

  @Override
  public final boolean show(Activity activity, ViewGroup parent, SwipeDirection dir) {
    return false;
  }

}
