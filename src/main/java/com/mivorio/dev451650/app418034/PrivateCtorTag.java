package com.mivorio.dev451650.app418034;

public final class PrivateCtorTag {
	private PrivateCtorTag() {

	}

	/**
	 * Package-visible route to the private constructor. The byte is ignored.
	 */
	PrivateCtorTag(byte b) {
		this();
	}
}
