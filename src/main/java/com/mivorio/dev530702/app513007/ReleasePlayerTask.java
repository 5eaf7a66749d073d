/*
 * Releases one MediaPlayer on whatever thread runs it, then drops the reference so that a second
 * run does nothing.
 */
package com.mivorio.dev530702.app513007;

import android.media.MediaPlayer;

final class ReleasePlayerTask implements Runnable {
 private MediaPlayer player;

 ReleasePlayerTask(MediaPlayer player) {
  this.player = player;
 }

 @Override
 public final void run() {
  if (player != null) {
   player.release();
   player = null;
  }
 }

}
