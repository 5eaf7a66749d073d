/*
 * Scrolls the given ScrollView to the activity's saved scrollY, at x 0, when it runs; scrollY is
 * read at run time, not when this object is created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollRunnable
  implements Runnable
{
  final PlaybackActivity2 activity;
  final ScrollView scrollView;

  ScrollRunnable(PlaybackActivity2 activity, ScrollView scrollView)
  {
    this.activity = activity;
    this.scrollView = scrollView;
  }

  @Override
  public final void run()
  {
    scrollView.scrollTo(0, activity.scrollY);
  }
}
