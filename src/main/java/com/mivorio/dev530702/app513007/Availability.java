/*
 * Single-method contract that reports whether something is currently available.
 */
package com.mivorio.dev530702.app513007;

public interface Availability {
	public boolean isAvailable();
}
