/*
 * One tick of Audio83273's position display: the service position goes to the seek bar and the
 * position text, and audio.progressRunnable is posted again after 1000 ms only while playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnableAlt2 implements Runnable
{
  final Audio83273 audio;

  ProgressUpdateRunnableAlt2(Audio83273 audio)
  {
    this.audio = audio;
  }

  public final void run() {
    String progLoc;
    if (audio.audioService != null) {
        int progMs;
      if (audio.seekBar != null) {
        progMs = audio.audioService.getPosition();
        if (progMs != -1) {
          audio.seekBar.setProgress(progMs);
          progLoc = Audio83273.formatTime(progMs);
          audio.setPositionText(progLoc);
        }
        else
        {
          // For -1 the text falls back to 0:00 instead of formatTime, and the bar is set to -1
          // unchanged.
          audio.seekBar.setProgress(progMs);
          progLoc = "0:00";
          audio.setPositionText(progLoc);
        }

        // Keep updating only while playback runs.
        if (audio.audioService.isPlaying()) {
          audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
        }
      }
      else {
        Audio83273.getLogTag();
      }
    }
  }
}
