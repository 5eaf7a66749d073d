/*
 * Track-load listener tied to one Audio83314 activity and one AudioItem. onLoaded forwards the
 * result with that item to Audio83314.access$3700, and onError stores the source in lastError only
 * for codes -3 and -1, ignoring every other code.
 */
package com.mivorio.dev530702.app513007;

final class AudioTrackCallbackAlt implements TrackListener {
   final Audio83314 activity;
   final AudioItem item;

   AudioTrackCallbackAlt(Audio83314 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void onLoaded(LoadResult result) {
      Audio83314.access$3700(this.activity, this.item, result);
   }

   @Override
   public final void onError(String source, int errorCode) {
      String message = "onError: " + errorCode + " for: " + source;
      switch(errorCode) {
      case -3:
         this.activity.lastError = source;
         return;
      case -1:
         this.activity.lastError = source;
         return;
      default:
      }
   }
}
