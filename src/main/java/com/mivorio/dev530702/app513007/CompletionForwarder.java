/*
 * Installed on the wrapper's MediaPlayer: on completion it marks the wrapper PLAYBACK_COMPLETED
 * first, then passes the event to the client's completion listener if one is set.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaPlayer;

final class CompletionForwarder implements MediaPlayer.OnCompletionListener {
 final MediaPlayerWrapper owner;

 CompletionForwarder(MediaPlayerWrapper owner) {
  this.owner = owner;
 }

 @Override
 public final void onCompletion(MediaPlayer mp) {
  owner.setState(PlayerState.PLAYBACK_COMPLETED);
  if (owner.completionListener != null) {
   owner.completionListener.onCompletion(mp);
  }
 }

}
