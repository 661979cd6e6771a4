package com.mivorio.dev451650.app418034;

/**
 * Carries no state. SingletonHolder creates the one shared instance.
 */
public final class ConfigHolder {
	ConfigHolder() {

	}
}
