/*
 * Seeks PlayerActivity's audio service when the user moves the seek bar. Progress set by code has
 * fromUser false and is ignored, so periodic updates never trigger seeks.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
   final PlayerActivity player;

   ProgressSeekListener(PlayerActivity player) {
      this.player = player;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if(fromUser && this.player.audioService != null) {
         if(this.player.canSeek()) {
            this.player.audioService.seekTo(progress);
         }

         // The elapsed-time text is updated from progress even when canSeek is false.
         this.player.setElapsedTimeText(PlayerActivity.access$3000(progress));
      }
   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
