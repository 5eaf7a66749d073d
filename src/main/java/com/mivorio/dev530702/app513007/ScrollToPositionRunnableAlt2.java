/*
 * Scrolls scrollView to x 0 and to audio.scrollPosition, taking that value at the moment run()
 * executes.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnableAlt2 implements Runnable
{
  final Audio83272 audio;
  final ScrollView scrollView;

  ScrollToPositionRunnableAlt2(Audio83272 audio, ScrollView scrollView)
  {
    this.audio = audio;
    this.scrollView = scrollView;
  }

  public final void run()
  {
      scrollView.scrollTo(0, audio.scrollPosition);
  }
}
