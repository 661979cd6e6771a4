/*
 * Lets ShareActionProvider fill its sub-menu only when the provider has a shareEnabledCheck whose
 * canShare returns true.
 */
package com.mivorio.dev451650.app418034;

final class ShareEnabledCondition
    implements ShareCondition
{
    final ShareActionProvider provider;

    ShareEnabledCondition(ShareActionProvider provider)
    {
        super();
        this.provider = provider;
    }

    @Override
    public final boolean isMet()
    {
        // Sharing is off when no check is set.
        return provider.shareEnabledCheck != null && provider.shareEnabledCheck.canShare();
    }
}
