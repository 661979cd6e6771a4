/*
 * Three link handling choices: show content, open in app, open in browser.
 */
package com.mivorio.dev451650.app418034;

public enum LinkAction {
	SHOW_RSS_CONTENT, OPEN_LINK_IN_APP, OPEN_LINK_IN_BROWSER,
}
