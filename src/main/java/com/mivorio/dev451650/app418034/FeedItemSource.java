/*
 * Interface extending Loadable that adds no methods of its own.
 */
package com.mivorio.dev451650.app418034;

public interface FeedItemSource extends Loadable {
}
