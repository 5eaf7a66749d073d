/*
 * Handles metadata loaded for one item: it removes dialog 3, releases the info loader, fills the
 * info fields from the item and the metadata, then shows dialog 2 with infoDialogVisible set.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback14
  implements MetadataListener2
{
  final Audio83272 audio;
  final AudioItem item;

  TrackInfoCallback14(Audio83272 audio, AudioItem item)
  {
    this.audio = audio;
    this.item = item;
  }

  public final void onMetadataLoaded(TrackInfo info)
  {
    audio.removeDialog(3);
    audio.releaseInfoLoader();
    audio.infoTitle = item.getTitle();
    if (info != null)
    {
      audio.infoArtist = info.getArtist();
      audio.infoAlbum = info.getAlbum();
      audio.infoGenre = info.getGenre();
    }
    else
    {
      // With no metadata, artist, album and genre are blanked, so an earlier item's values are
      // overwritten.
      audio.infoArtist = "";
      audio.infoAlbum = "";
      audio.infoGenre = "";
    }
    audio.infoComment = "";
    audio.infoDescription = item.getDescription();
    audio.prepareInfoDialog();
    audio.infoDialogVisible = true;
    audio.clearInfoTask();
    audio.showDialog(2);
  }
}
