/*
 * Copies the playback service's position into the seek bar and the position text, then reposts
 * audio.progressUpdater after 1000 ms while the service is playing. The loop therefore stops once
 * playback stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable24 implements Runnable {

    ProgressUpdateRunnable24(Audio83276 audio) {
        this.audio = audio;
    }


    final Audio83276 audio;

    @Override
    public final void run() {
        if(audio.audioService != null) {
            if (null != audio.seekBar) {
                int mpos = audio.audioService.getPosition();
                // A position of -1 shows 0:00 instead of a formatted time.
                if(mpos != -1) {
                    audio.seekBar.setProgress(mpos);
                    audio.setPositionText(Audio83276.access$3000(mpos));
                } else {
                    audio.seekBar.setProgress(mpos);
                    audio.setPositionText("0:00");
                }
                if (audio.audioService.isPlaying()) {
                    audio.seekBar.postDelayed(audio.progressUpdater, 1000);
                }
            } else {
                Audio83276.access$4000();
            }
        }
    }
}
