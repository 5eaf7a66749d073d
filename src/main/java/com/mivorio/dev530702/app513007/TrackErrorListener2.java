/*
 * Relays track loading results to the activity. A loaded TrackInfo2 goes to onTrackInfoResult with
 * the item, and statuses -3 and -1 record the failing url as lastError.
 */
package com.mivorio.dev530702.app513007;

final class TrackErrorListener2 implements TrackListener {
   final Audio83290 audio;
   final AudioItem item;
   
   TrackErrorListener2(final Audio83290 audio, final AudioItem item) {
      this.audio = audio;
      this.item = item;
   }
   
   @Override
   public void onError(String url, int status) {
      String message = "onError: " + status + " for: " + url;
      switch (status) {
      case -3:
      case -1:
         audio.lastError = url;
         break;
      // Any other status is ignored and leaves lastError as it was.
      default:
         break;
      }
   }

   @Override
   public void onTrackLoaded(TrackInfo2 info) {
      audio.onTrackInfoResult(item, info);
   }
}
