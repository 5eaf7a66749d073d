/*
 * Swaps dialog 3 for dialog 2 for one AudioItem: callback track info is applied and views updated
 * before the dialog shows, then the title follows the item's key.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable83289 implements Runnable {

  final Audio83289 audio;
  final AudioItem item;
  final TrackInfo2 callback;

  PlayTrackRunnable83289(Audio83289 audio, AudioItem item, TrackInfo2 callback) {
    this.audio = audio;
    this.item = item;
    this.callback = callback;
  }

  @Override
  public void run() {
    audio.removeDialog(3);
    Audio83289.applyTrackInfo(audio, this.item, this.callback);
    Audio83289.updateTrackViews(audio);
    audio.trackInfoShown = true;
    audio.showDialog(2);
    Audio83289.updateTitle(audio, this.item.getKey());
  }

}
