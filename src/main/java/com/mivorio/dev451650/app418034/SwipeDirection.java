/*
 * Direction of a swipe gesture: none, down or up.
 */
package com.mivorio.dev451650.app418034;

public enum SwipeDirection {
  NONE, DOWN, UP
}
