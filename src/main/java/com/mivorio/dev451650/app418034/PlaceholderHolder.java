/*
 * Empty final class with no members or behavior.
 */
package com.mivorio.dev451650.app418034;

public final class PlaceholderHolder {
}
