/*
 * One queued icon load: the array index to load and the callback to notify, which may be null.
 */
package com.mivorio.dev451650.app418034;

final class IconRequest {
	final IconLoader loader;
	public int iconId;
	public DrawableCallback callback;

	IconRequest(IconLoader iconLoader) {
		this.loader = iconLoader;
	}
}
