/*
 * Callback interface with one method, onScrollComplete, taking no arguments.
 */
package com.mivorio.dev451650.app418034;

public interface ScrollCallback {
	void onScrollComplete();
}
