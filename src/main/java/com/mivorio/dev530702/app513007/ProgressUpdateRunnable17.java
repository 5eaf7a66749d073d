/*
 * One tick of the position display: reads the position from the audio service, shows it on the
 * seek bar and as text, and re-posts audio.progressRunnable after 1000 ms while playback runs.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable17 implements Runnable
{
  final Audio83272 audio;

  ProgressUpdateRunnable17(Audio83272 audio)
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
          progLoc = Audio83272.formatTime(progMs);
          audio.setPositionText(progLoc);
        }
        else
        {
          // A position of -1 is not formatted; the text shows 0:00 while the bar still receives
          // -1.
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
        Audio83272.getLogTag();
      }
    }
  }
}
