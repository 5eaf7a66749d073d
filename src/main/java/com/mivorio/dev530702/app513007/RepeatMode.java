package com.mivorio.dev530702.app513007;

/**
 * Stored by name under "REPEAT_MODE".
 */
public enum RepeatMode {
	OFF,
	ONE_TRACK,
	ALL_TRACKS
}
