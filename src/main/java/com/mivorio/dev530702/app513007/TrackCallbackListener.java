/*
 * Receives track loading results for one AudioItem and forwards loaded info to Audio83272 together
 * with that item.
 */
package com.mivorio.dev530702.app513007;

final class TrackCallbackListener
  implements TrackListener
{
  final Audio83272 audio;
  final AudioItem item;

  TrackCallbackListener(Audio83272 audio, AudioItem item)
  {
    this.audio = audio;
    this.item = item;
  }

  public final void onTrackLoaded(TrackInfo2 info)
  {
    audio.onTrackInfoLoaded(item, info);
  }

  public final void onError(String item, int connectionResult)
  {
    String message = "onError: " + connectionResult + " for: " + item;

    switch (connectionResult)
    {
    default:
      break;

    // Here item is the String parameter, which hides the field; codes -1 and -3 store it in
    // lastErrorSource, and other codes are ignored.
    case -1:
    case -3:
      audio.lastErrorSource = item;
    }
  }
}
