/*
 * Runs a single blink step: blinkView is shown if blinkOn is true and hidden if not, then blinkOn
 * is inverted; with a null view nothing happens, and nothing reposts it.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class ToggleVisibilityRunnableAlt implements Runnable
{
  final Audio83273 audio;

  ToggleVisibilityRunnableAlt(Audio83273 audio)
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
