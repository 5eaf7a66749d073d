/*
 * Seek bar listener that, for user drags only, seeks the player service and shows the dragged
 * position as elapsed time; touch start and stop do nothing.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener83289 implements SeekBar.OnSeekBarChangeListener {

  final Audio83289 audio;

  SeekBarListener83289(Audio83289 audio) {
    this.audio = audio;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress,
      boolean fromUser) {
    if (fromUser && audio.playerService != null) {
      if (audio.canSeek()) {
        audio.playerService.seekTo(progress);
      }
      // Elapsed text follows the thumb even when canSeek refuses the seek.
      audio.setElapsedText(Audio83289.formatTime(progress));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
  }

}
