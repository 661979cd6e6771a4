/*
 * Sets the panel's visibility to GONE when the animation ends and ignores start and repeat events.
 * It keeps a strong reference to the panel for as long as the listener exists.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;
import android.view.animation.Animation;

/**
 * Removes the panel once its hide animation finishes.
 */
final class SlidingPanelHideListener
    implements Animation.AnimationListener
{
    final SlidingPanel panel;

    SlidingPanelHideListener(SlidingPanel panel)
    {
        this.panel = panel;
    }

    public final void onAnimationEnd(Animation animation)
    {
        panel.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
