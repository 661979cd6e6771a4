/*
 * Empty interface with no methods, usable only as a type tag.
 */
package com.mivorio.dev451650.app418034;

public interface ListenerMarker {

}
