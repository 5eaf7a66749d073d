/*
 * Marks the wrapper ERROR first, then returns the client error listener's answer, or false when
 * none is set, which lets MediaPlayer go on to call the completion listener and so replace ERROR
 * with PLAYBACK_COMPLETED.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaPlayer;

final class ErrorForwarder implements MediaPlayer.OnErrorListener {
 final MediaPlayerWrapper owner;

 ErrorForwarder(MediaPlayerWrapper owner) {
  this.owner = owner;
 }

 @Override
 public final boolean onError(MediaPlayer mp, int what, int extra) {
  owner.setState(PlayerState.ERROR);
  return owner.errorListener != null ? owner.errorListener.onError(mp, what, extra) : false;
 }

}
