/*
 * One blink step on audio.blinkView: it is made visible when blinkOn is true and invisible
 * otherwise, then blinkOn flips; nothing is rescheduled, and a null view is skipped.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ToggleVisibilityRunnable5 implements Runnable
{
  final Audio83272 audio;

  ToggleVisibilityRunnable5(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void run()
  {
    if (audio.blinkView != null)
    {
      if (audio.blinkOn)
        audio.blinkView.setVisibility(View.VISIBLE);
      else
        audio.blinkView.setVisibility(View.INVISIBLE);
      audio.blinkOn = !audio.blinkOn;
    }
  }
}
