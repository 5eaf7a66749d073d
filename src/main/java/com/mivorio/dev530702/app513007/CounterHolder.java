/*
 * Holds two static int counters shared across the package, starting at zero.
 */
package com.mivorio.dev530702.app513007;

public final class CounterHolder {
    static int retryCount;
    static int errorCount;
}
