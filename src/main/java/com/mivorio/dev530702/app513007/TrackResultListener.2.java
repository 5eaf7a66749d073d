/*
 * Callback for one AudioItem's track lookup in PlaybackActivity2: success forwards the result to
 * loadTrackResult, and errors are only recorded by the URL that failed.
 */
package com.mivorio.dev530702.app513007;

final class TrackResultListener
  implements TrackListener
{
  final PlaybackActivity2 activity;
  final AudioItem item;

  TrackResultListener(PlaybackActivity2 activity, AudioItem item)
  {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public final void onTrackLoaded(TrackInfo2 result)
  {
    PlaybackActivity2.loadTrackResult(activity, item, result);
  }

  @Override
  public final void onError(String url, int error)
  {
    String message = "onError: " + error + " for: " + url;
    // Only error codes -3 and -1 store the URL in failedTrackId; any other code leaves it as it
    // is.
    switch (error)
    {
    case -3:
    case -1:
      activity.failedTrackId = url;
      break;
    default:
      break;
    }
  }
}
