/*
 * Holds one PrivateCtorTag, created when this class is initialized.
 */
package com.mivorio.dev451650.app418034;

final class PrivateCtorTagHolder {
	public static final PrivateCtorTag instance = new PrivateCtorTag();
}
