/*
 * Reacts only to seek bar moves made by the user, and only when the activity has a service. It
 * seeks the service when canSeek allows, and always shows the time for that progress using
 * access$3000.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener2 implements SeekBar.OnSeekBarChangeListener {
   final Audio83314 activity;

   SeekBarListener2(Audio83314 activity) {
      this.activity = activity;
   }

   @Override
   public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // setProgress calls from code arrive with fromUser false and are ignored, so the progress
      // task's updates never trigger a seek.
      if(fromUser && this.activity.service != null) {
         if(this.activity.canSeek()) {
            AudioService service = this.activity.service;
            service.seekTo(progress);
         }

         Audio83314 activity = this.activity;
         String time = Audio83314.access$3000(progress);
         activity.setTimeText(time);
      }

   }

   @Override
   public final void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public final void onStopTrackingTouch(SeekBar seekBar) {
   }
}
