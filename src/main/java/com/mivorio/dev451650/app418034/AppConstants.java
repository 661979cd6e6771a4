/*
 * Empty public final class declaring no fields, constants or methods.
 */
package com.mivorio.dev451650.app418034;

public final class AppConstants {
}
