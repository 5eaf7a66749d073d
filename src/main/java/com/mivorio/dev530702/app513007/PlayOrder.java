package com.mivorio.dev530702.app513007;

/**
 * Order in which a playlist's tracks are played. Stored by name under "PLAYLIST_MODE".
 */
public enum PlayOrder {
	SEQUENTIAL,
	SHUFFLE
}
