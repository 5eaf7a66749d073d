/*
 * Finishes a track load on the Audio83284 activity. It closes dialog 3, applies the load result
 * for the item, refreshes and shows dialog 2, and then starts the item's download.
 */
package com.mivorio.dev530702.app513007;

final class Audio83284LoadTrackRunnable implements Runnable {
   Audio83284LoadTrackRunnable(Audio83284 activity, AudioItem item, TrackLoadResult callback) {
      this.activity = activity;
      this.item = item;
      this.callback = callback;
   }

   @Override
   public final void run() {
      this.activity.removeDialog(3);
      Audio83284.applyLoadResult(this.activity, this.item, this.callback);
      Audio83284.refreshDialog(this.activity);
      // The flag is set before showDialog, so it already reads true while dialog 2 is created and
      // prepared; the dismiss listeners set it back to false.
      this.activity.dialogShowing = true;
      this.activity.showDialog(2);
      // The download starts only after the dialog is up, keyed by the item's id.
      Audio83284.startDownload(this.activity, this.item.getId());
   }

   final TrackLoadResult callback;

   final AudioItem item;

   final Audio83284 activity;
}
