/*
 * Hooks for a panel: a preparation step, and attaching to an activity's header view.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.view.View;

public interface PanelCallbacks {
  void prepare();

  void attachToView(Activity owner, View headerView);

}
