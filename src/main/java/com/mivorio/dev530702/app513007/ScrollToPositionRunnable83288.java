/*
 * Scrolls the given ScrollView vertically to audio.scrollPosition, read when run rather than when
 * created.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToPositionRunnable83288 implements Runnable {

  final Audio83288 audio;
  final ScrollView scrollView;

  ScrollToPositionRunnable83288(Audio83288 audio, ScrollView scrollView) {
    this.audio = audio;
    this.scrollView = scrollView;
  }

  @Override
  public void run() {
    scrollView.scrollTo(0, audio.scrollPosition);
  }

}
