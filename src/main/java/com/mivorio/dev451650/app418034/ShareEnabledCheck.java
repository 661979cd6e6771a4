package com.mivorio.dev451650.app418034;

/**
 * Single-method interface reporting whether sharing is currently allowed.
 */
public interface ShareEnabledCheck
{
    boolean canShare();
}
