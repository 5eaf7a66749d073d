/*
 * Seeks PlaylistActivity's audio service when the user drags the seek bar. Changes made by code
 * arrive with fromUser false and are ignored, so progress updates do not turn into seeks.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlaylistSeekListener implements SeekBar.OnSeekBarChangeListener {
   final PlaylistActivity player;

   PlaylistSeekListener(PlaylistActivity player) {
      this.player = player;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if(fromUser && this.player.audioService != null) {
         if(this.player.canSeek()) {
            this.player.audioService.seekTo(progress);
         }

         // The elapsed-time text follows the thumb even when canSeek is false and no seek happens.
         this.player.setElapsedTimeText(PlaylistActivity.access$3000(progress));
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
