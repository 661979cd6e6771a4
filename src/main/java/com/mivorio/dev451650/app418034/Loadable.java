package com.mivorio.dev451650.app418034;

/**
 * Marker for something that can be loaded. Declares no members.
 */
public interface Loadable {
}
