/*
 * Holds static ad settings: two counters start at zero, and isActive always returns false.
 */
package com.mivorio.dev451650.app418034;

public final class AdConfig
{
    public static int primaryCount = 0;
    public static int secondaryCount = 0;

    public static boolean isActive()
    {
        return false;
    }
}
