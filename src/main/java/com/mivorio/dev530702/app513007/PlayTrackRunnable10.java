/*
 * Swaps dialog 3 for dialog 2, filled from the given item and callback and marked shown, then
 * starts loading details for the item's key.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable10 implements Runnable {
   final Audio83290 audio;
   final AudioItem item;
   final TrackInfo2 callback;
   
   PlayTrackRunnable10(final Audio83290 audio, final AudioItem item,
            final TrackInfo2 cb) {
      this.audio = audio;
      this.item = item;
      this.callback = cb;
   }
   
   @Override
   public void run() {
      audio.removeDialog(3);
      audio.setTrackInfo(this.item, this.callback);
      audio.updateTrackDialog();
      audio.trackDialogShown = true;
      audio.showDialog(2);
      // Details load only after the dialog is up, so it first shows what setTrackInfo provided.
      audio.loadTrackDetails(item.getKey());
   }
}
