/*
 * Replaces dialog 3 with dialog 2 filled from the given TrackInfo2 through applyTrackInfo, then
 * requests further details by the track's path.
 */
package com.mivorio.dev530702.app513007;

final class TrackPlayRunnable implements Runnable {
	final Audio83269 activity;
	final AudioItem track;
	final TrackInfo2 trackInfo;

	TrackPlayRunnable(Audio83269 activity, AudioItem track,
			TrackInfo2 trackInfo) {
		this.activity = activity;
		this.track = track;
		this.trackInfo = trackInfo;
	}

	@Override
	public final void run() {
		activity.removeDialog(3);
		activity.applyTrackInfo(track, trackInfo);
		activity.updateTrackInfoDialog();
		activity.trackInfoShowing = true;
		activity.showDialog(2);
		// Issued after showDialog, so dialog 2 is already visible with the first data when the
		// request goes out.
		activity.requestTrackDetails(track.getPath());
	}
}
