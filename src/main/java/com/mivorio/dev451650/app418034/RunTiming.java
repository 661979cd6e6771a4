/*
 * Five constants choosing when an action runs: around showing, on closing or failure, or in a
 * subclass.
 */
package com.mivorio.dev451650.app418034;

public enum RunTiming
{
    RUN_BEFORE_SHOWING, RUN_AFTER_SHOWING, RUN_ON_CLOSED, RUN_ON_CLOSED_OR_FAILED, HANDLED_BY_SUBCLASS;
}
