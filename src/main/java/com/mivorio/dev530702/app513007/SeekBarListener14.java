/*
 * Seeks the playback service when the user moves the seek bar and updates the position text.
 * Changes made by code arrive with fromUser false and are ignored, so progress updates never cause
 * a seek.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener14 implements SeekBar.OnSeekBarChangeListener {
   final Audio83290 audio;
   
   SeekBarListener14(final Audio83290 audio) {
      this.audio = audio;
   }
   
   @Override
   public void onProgressChanged(final SeekBar seekBar, final int progress,
            final boolean fromUser) {
      if (fromUser && audio.audioService != null) {
         if (audio.canSeek()) {
            audio.audioService.seekTo(progress);
         }
         // The text updates even when canSeek is false, so it can show a position the track has
         // not moved to.
         audio.setPositionText(Audio83290.formatDuration(progress));
      }
   }
   
   @Override
   public void onStartTrackingTouch(final SeekBar seekBar) {
   }
   
   @Override
   public void onStopTrackingTouch(final SeekBar seekBar) {
   }
}
