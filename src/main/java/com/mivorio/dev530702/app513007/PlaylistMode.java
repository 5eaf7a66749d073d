/*
 * Holds one constant, AUTOMATIC, which PlaylistExpander.setMode accepts without storing.
 */
package com.mivorio.dev530702.app513007;

public enum PlaylistMode {
	AUTOMATIC
}
