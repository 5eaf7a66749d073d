/*
 * Shows track info without any lookup result. It removes dialog 3, stops loading, drops the
 * pending task, takes only the title and description from the AudioItem and blanks the other
 * fields before showing dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadRunnable2 implements Runnable {
	final Audio83268 activity;
	final AudioItem track;

	TrackLoadRunnable2(Audio83268 activity, AudioItem track) {
		this.activity = activity;
		this.track = track;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		activity.stopTrackInfoLoading();
		activity.clearTrackInfoTask();
		activity.trackTitle = track.getTitle();
		activity.trackArtist = "";
		activity.trackAlbum = "";
		activity.trackGenre = "";
		activity.trackComment = "";
		activity.trackDescription = track.getDescription();
		// Runs after every field is assigned, so the rebuilt dialog shows no leftovers from the
		// previous track.
		activity.updateTrackInfoDialog();
		activity.trackInfoShowing = true;
		activity.showDialog(2);
	}
}
