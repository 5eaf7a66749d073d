/*
 * Each run shows or hides blinkView according to blinkVisible and then flips that flag, so
 * successive runs alternate the view's visibility.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable83289 implements Runnable {

  final Audio83289 audio;

  BlinkRunnable83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void run() {
    if (audio.blinkView != null) {
      if (audio.blinkVisible) {
        audio.blinkView.setVisibility(View.VISIBLE);
      } else {
        audio.blinkView.setVisibility(View.INVISIBLE);
      }
      audio.blinkVisible = !audio.blinkVisible;
    }
  }

}
