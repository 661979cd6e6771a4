/*
 * Scroll callback that asks its owner to refresh the feed, passing true, once scrolling completes.
 */
package com.mivorio.dev451650.app418034;

final class RefreshCallback
    implements ScrollCallback
{
    final Rss62542 owner;

    RefreshCallback(Rss62542 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onScrollComplete()
    {
        owner.refreshFeed(true);
    }
}
