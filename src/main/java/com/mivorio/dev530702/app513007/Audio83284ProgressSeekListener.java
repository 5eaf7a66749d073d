/*
 * Turns user drags on the Audio83284 progress bar into seeks on the audio service, and updates the
 * time label to match.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class Audio83284ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
   Audio83284ProgressSeekListener(Audio83284 player) {
      this.player = player;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // setProgress from code reports fromUser as false, so the periodic progress updates never
      // feed back into seekTo.
      if(fromUser && this.player.audioService != null) {
         if(this.player.isSeekable()) {
            this.player.audioService.seekTo(progress);
         }

         // The label follows the thumb even when the track can't seek, so it can then differ from
         // the real position.
         this.player.setTimeText(Audio83284.formatTime(progress));
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }

   final Audio83284 player;
}
