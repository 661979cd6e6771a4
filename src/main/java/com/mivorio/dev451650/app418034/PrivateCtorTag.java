/*
 * Final class whose only constructor is package-private, so only this package can create
 * instances.
 */
package com.mivorio.dev451650.app418034;

public final class PrivateCtorTag {
	PrivateCtorTag() {

	}
}
