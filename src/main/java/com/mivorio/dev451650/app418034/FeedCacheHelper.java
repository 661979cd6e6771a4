package com.mivorio.dev451650.app418034;

import android.content.Context;

/**
 * Per-list cache setting, kept in shared preferences under the list's name. Caching is on unless
 * turned off, so stored videos stay when they leave the feed.
 */
final class FeedCacheHelper
{
    final boolean isEnabled(Context context, String name)
    {
        return context.getSharedPreferences("com.mivorio.dev451650.app418034.FeedCache", Context.MODE_PRIVATE).getBoolean(name, true);
    }
}
