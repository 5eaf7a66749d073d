/*
 * Replaces dialog 3 with dialog 2 filled from the loaded TrackInfo2, then passes the item's id to
 * rememberInfoItem after the dialog is shown.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadRunnableAlt2 implements Runnable
{
  final Audio83273 audio;
  final AudioItem item;
  final TrackInfo2 loadResult;

  TrackLoadRunnableAlt2(Audio83273 audio, AudioItem item, TrackInfo2 result)
  {
    this.audio = audio;
    this.item = item;
    this.loadResult = result;
  }

  public final void run()
  {
    audio.removeDialog(3);
    audio.fillTrackInfo(item, loadResult);
    audio.prepareInfoDialog();
    audio.infoDialogVisible = true;
    audio.showDialog(2);
    audio.rememberInfoItem(item.getId());
  }
}
