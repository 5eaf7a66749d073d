/*
 * Scrolls the given ScrollView to x 0 and to the vertical offset in audio.scrollPosition, read
 * when run rather than at construction.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable15 implements Runnable
{
  final Audio83271 audio;
  final ScrollView scrollView;

  ScrollToPositionRunnable15(Audio83271 audio, ScrollView scrollView)
  {
    this.audio = audio;
    this.scrollView = scrollView;
  }

  public final void run()
  {
      scrollView.scrollTo(0, audio.scrollPosition);
  }
}
