/*
 * Lifecycle states tracked by MediaPlayerWrapper, where RELEASING marks the step inside release.
 */
package com.mivorio.dev530702.app513007;

public enum PlayerState {
 IDLE,
 ERROR,
 INITIALIZED,
 PREPARING,
 PREPARED,
 STARTED,
 STOPPED,
 PLAYBACK_COMPLETED,
 PAUSED,
 RELEASING,
 RELEASED;
}
