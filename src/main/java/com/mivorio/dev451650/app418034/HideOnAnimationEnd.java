/*
 * Listens to an animation and hides a view once the animation ends. The view is held only weakly,
 * so the listener does not keep it alive.
 */
package com.mivorio.dev451650.app418034;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd
    implements Animation.AnimationListener
{
    final int hiddenVisibility;
    final WeakReference<View> viewRef;

    public HideOnAnimationEnd(View view)
    {
        viewRef = new WeakReference<View>(view);
        // GONE, so the view also stops taking layout space.
        hiddenVisibility = View.GONE;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // The view may have been collected while the animation ran; in that case nothing happens.
        View view = viewRef.get();
        if (view != null)
        {
            view.setVisibility(hiddenVisibility);
        }
    }

    public final void onAnimationRepeat(Animation animation)
    {
    }

    public final void onAnimationStart(Animation animation)
    {
    }
}
