/*
 * Declares no methods; MediaPlayerWrapper holds one in a private field.
 */
package com.mivorio.dev530702.app513007;

public interface PlaybackStateObserver {
}
