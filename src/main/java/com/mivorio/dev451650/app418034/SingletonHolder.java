/*
 * Holds one shared ConfigHolder in a static field, created when this class is first initialized.
 */
package com.mivorio.dev451650.app418034;

final class SingletonHolder {
	public static final ConfigHolder instance = new ConfigHolder();
}
