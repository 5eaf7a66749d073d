/*
 * Copies playback progress into the activity's progress bar and time label, then reposts
 * activity.progressUpdater after 1000 ms while the service is playing, so updates stop once
 * playback stops.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdater3 implements Runnable {

    final Audio83279 activity;

    ProgressUpdater3(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void run() {
	if (activity.playbackService != null) {
	    if (activity.progressBar != null) {
		final int progress = activity.playbackService.getProgress();
		// A value of -1 is still written to the bar as it is, but the label shows 0:00 instead of
		// a formatted time.
		if (progress != -1) {
		    activity.progressBar.setProgress( progress );
		    activity.setTimeLabel(Audio83279.formatTime(progress));
		} else {
		    activity.progressBar.setProgress(progress);
		    activity.setTimeLabel("0:00");
		}

		if (activity.playbackService.isPlaying()) {
		    activity.progressBar.postDelayed(activity.progressUpdater, 1000);
		}
	    } else {
		// Without a progress bar it only calls updateStatus and does not reschedule.
		Audio83279.updateStatus();
	    }
	}
    }
}
