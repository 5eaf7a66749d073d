/*
 * Copies the player position into the seek bar and time label. While playing, it reposts
 * audio.progressUpdater after 1000 ms, so the updates stop once playback does.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable13 implements Runnable {

	final Audio83257 audio;
	
	ProgressUpdateRunnable13(Audio83257 activity) {
		audio = activity;
	}

	@Override
	public final void run() {
        if (audio.audioService != null) {
        	if (audio.seekBar != null) {
        		final int trackTime = audio.audioService.getPosition();
        		// A position of -1 shows "0:00" in place of a formatted time, though the bar still
        		// receives -1.
        		if (trackTime != -1) {
        			audio.seekBar.setProgress(trackTime);
                	audio.setTimeText(Audio83257.access$3000(trackTime));
        		} else {
        			audio.seekBar.setProgress(trackTime);
                	audio.setTimeText("0:00");
        		}
        		
                if (audio.audioService.isPlaying()) {
            		audio.seekBar.postDelayed(audio.progressUpdater, 1000);
            	}
        	} else {
        		Audio83257.access$4000();
        	}
        }
	}
}
