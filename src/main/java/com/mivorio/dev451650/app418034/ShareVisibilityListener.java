package com.mivorio.dev451650.app418034;

final class ShareVisibilityListener
    implements ShareCondition
{
    final ShareActionProvider provider;

    private ShareVisibilityListener(ShareActionProvider provider)
    {
        super();
        this.provider = provider;
    }

    /**
     * The byte parameter only gives this constructor a separate signature.
     */
    ShareVisibilityListener(ShareActionProvider provider, byte marker)
    {
        this(provider);
    }

    @Override
    public final boolean isMet()
    {
        // Sharing is off when no check is set.
        return provider.shareEnabledCheck == null ? false : provider.shareEnabledCheck.canShare();
    }
}
