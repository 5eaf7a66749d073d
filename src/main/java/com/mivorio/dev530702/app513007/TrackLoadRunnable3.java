/*
 * Removes dialog 3, fills the info fields from the loaded result, shows dialog 2, and only then
 * records the item's id through rememberInfoItem.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadRunnable3 implements Runnable
{
  final Audio83272 audio;
  final AudioItem item;
  final TrackInfo2 loadResult;

  TrackLoadRunnable3(Audio83272 audio, AudioItem item, TrackInfo2 result)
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
