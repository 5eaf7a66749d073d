/*
 * Marks the wrapper PREPARED before passing the prepared event to the client listener, so that
 * listener already sees PREPARED.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaPlayer;

final class PreparedForwarder implements MediaPlayer.OnPreparedListener {
 final MediaPlayerWrapper owner;

 PreparedForwarder(MediaPlayerWrapper owner) {
  this.owner = owner;
 }

 @Override
 public final void onPrepared(MediaPlayer mp) {
  owner.setState(PlayerState.PREPARED);
  if (owner.preparedListener != null) {
   owner.preparedListener.onPrepared(mp);
  }
 }

}
