package com.mivorio.dev530702.app513007;

/**
 * Playback state of the service and of the playlist it plays. The names are broadcast as the
 * STATE extra and read back with valueOf.
 */
public enum PlaybackState {
	Preparing,
	Stopped,
	Playing,
	Paused
}
