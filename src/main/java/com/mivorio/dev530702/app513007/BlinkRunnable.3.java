/*
 * Each run flips a view between visible and invisible, so posting it repeatedly makes the view
 * blink; it does not repost itself, and it does nothing while blinkView is null.
 */
package com.mivorio.dev530702.app513007;

final class BlinkRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;

  BlinkRunnable(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    if (activity.blinkView == null) return;

    // The flag is applied first and then flipped: when it is true the view is shown (VISIBLE, 0)
    // and the flag becomes false, so the next run hides it (INVISIBLE, 4).
    if (activity.blinkVisible)
      activity.blinkView.setVisibility(0);
    else {
      activity.blinkView.setVisibility(4);
    }
    activity.blinkVisible = (!activity.blinkVisible);
  }
}
