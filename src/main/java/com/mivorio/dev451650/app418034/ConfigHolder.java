package com.mivorio.dev451650.app418034;

/**
 * Carries no state. SingletonHolder creates the one shared instance.
 */
public final class ConfigHolder {
	private ConfigHolder() {

	}

	/**
	 * Package-visible route to the private constructor. The byte is ignored.
	 */
	ConfigHolder(byte b) {
		this();
	}
}
