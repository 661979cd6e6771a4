/*
 * Provides a SlideTransition that stays inert. Its empty constructor sets nothing, isEnabled and
 * attachView return false, getLayoutId gives 0, and show returns false for any activity, group or
 * direction.
 */
package com.mivorio.dev451650.app418034;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdProviderB extends SlideTransition
{
    public NoOpAdProviderB()
    {
    }

    @Override
    protected final boolean attachView(Activity activity, View view)
    {
        return false;
    }

    @Override
    protected final int getLayoutId()
    {
        return 0;
    }

    @Override
    protected final boolean isEnabled()
    {
        return false;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup group, SwipeDirection direction)
    {
        return false;
    }
}
