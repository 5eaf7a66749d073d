/*
 * Fills an Audio83288's track fields from one AudioItem, keeping only its title and path and
 * blanking artist, album, year and comment, then opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class ApplyTrackRunnable83288 implements Runnable {

  final Audio83288 audio;
  final AudioItem item;

  ApplyTrackRunnable83288(Audio83288 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  @Override
  public void run() {
    // Old track state is cleared and the display refreshed before the new fields are written.
    audio.removeDialog(3);
    Audio83288.clearTrackState(audio);
    Audio83288.refreshDisplay(audio);

    audio.trackTitle = this.item.getTitle();
    audio.trackArtist = "";
    audio.trackAlbum = "";
    audio.trackYear = "";
    audio.trackComment = "";
    audio.trackPath = this.item.getPath();

    Audio83288.updateTrackViews(audio);
    audio.trackInfoShown = true;
    audio.showDialog(2);
  }

}
