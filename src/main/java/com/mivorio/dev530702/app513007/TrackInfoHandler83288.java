/*
 * MetadataListener2 for one AudioItem that fills an Audio83288's track fields from loaded metadata
 * and opens dialog 2. Title and path always come from the item, and the comment is always blank.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoHandler83288 implements MetadataListener2 {

  final Audio83288 audio;
  final AudioItem item;

  TrackInfoHandler83288(Audio83288 audio, AudioItem item) {
    this.audio = audio;
    this.item = item;
  }

  @Override
  public void onMetadataLoaded(TrackInfo info) {
    audio.removeDialog(3);
    Audio83288.clearTrackState(audio);
    audio.trackTitle = this.item.getTitle();

    // A null info leaves artist, album and year as empty strings rather than null.
    if (info != null) {
      audio.trackArtist = info.getArtist();
      audio.trackAlbum = info.getAlbum();
      audio.trackYear = info.getYear();
    } else {
      audio.trackArtist = "";
      audio.trackAlbum = "";
      audio.trackYear = "";
    }

    audio.trackComment = "";
    audio.trackPath = this.item.getPath();

    Audio83288.updateTrackViews(audio);
    audio.trackInfoShown = true;
    Audio83288.refreshDisplay(audio);
    audio.showDialog(2);
  }

}
