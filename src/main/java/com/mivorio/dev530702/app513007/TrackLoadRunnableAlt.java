/*
 * Falls back to basic track info: dialog 3 is removed and the task is cleared. Title and
 * description come from the AudioItem, while artist, album, genre and comment are emptied.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadRunnableAlt implements Runnable {
	final Audio83269 activity;
	final AudioItem track;

	TrackLoadRunnableAlt(Audio83269 activity, AudioItem track) {
		this.activity = activity;
		this.track = track;
	}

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
		// Updating the dialog only after the fields are set keeps dialog 2 from showing stale
		// values.
		activity.updateTrackInfoDialog();
		activity.trackInfoShowing = true;
		activity.showDialog(2);
	}
}
