package com.mivorio.dev451650.app418034;

/**
 * What a list screen shows when an entry is opened.
 */
public enum DisplayMode {
	SHOW_YOUTUBE_CONTENT,
}
