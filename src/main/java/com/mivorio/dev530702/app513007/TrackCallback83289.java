/*
 * TrackListener for one AudioItem: a loaded track goes to Audio83289.applyLoadResult with that
 * item, and error ids -3 and -1 store the error text in lastError.
 */
package com.mivorio.dev530702.app513007;

final class TrackCallback83289 implements TrackListener {

  final Audio83289 audio;
  final AudioItem item;

  TrackCallback83289(Audio83289 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  @Override
  public void onTrackLoaded(TrackInfo2 currentTrack) {
    Audio83289.applyLoadResult(this.audio, this.item, currentTrack);
  }

  @Override
  public void onError(String error, int id) {
    String message = "onError: " + id + " for: " + error;

    // Other ids leave lastError unchanged.
    switch (id) {
      case -3:
      case -1:
        audio.lastError = error;
        break;
      default:
        break;
    }
  }

}
