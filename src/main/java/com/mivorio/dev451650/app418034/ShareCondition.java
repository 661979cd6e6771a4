package com.mivorio.dev451650.app418034;

/**
 * Tells whether the share menu may list its targets.
 */
public interface ShareCondition {
	boolean isMet();
}
