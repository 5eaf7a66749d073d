/*
 * Completes a track load on an Audio83314 activity. It removes dialog 3, hands the item and result
 * to access$3200, calls access$4600, sets trackDialogShown before showing dialog 2, then passes
 * the item's key to access$4100.
 */
package com.mivorio.dev530702.app513007;

final class AudioTrackLoadedTask implements Runnable {
   final Audio83314 activity;
   final AudioItem item;
   final LoadResult result;

   AudioTrackLoadedTask(Audio83314 activity, AudioItem item, LoadResult result) {
      this.activity = activity;
      this.item = item;
      this.result = result;
   }

   @Override
   public final void run() {
      this.activity.removeDialog(3);
      Audio83314.access$3200(this.activity, this.item, this.result);
      Audio83314.access$4600(this.activity);
      this.activity.trackDialogShown = true;
      this.activity.showDialog(2);
      Audio83314 activity = this.activity;
      String key = this.item.getKey();
      Audio83314.access$4100(activity, key);
   }
}
