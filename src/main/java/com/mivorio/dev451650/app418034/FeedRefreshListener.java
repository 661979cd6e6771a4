package com.mivorio.dev451650.app418034;

/**
 * Refreshes the owner's YouTube feed once the list is pulled down.
 */
final class FeedRefreshListener
    implements ScrollCallback
{
    final YouTubeActivityBase owner;

    FeedRefreshListener(YouTubeActivityBase owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onScrollComplete()
    {
        owner.refreshFeed();
    }
}
