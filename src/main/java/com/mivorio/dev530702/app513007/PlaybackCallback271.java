/*
 * Track listener bound to one AudioItem. A loaded track is passed with that item to
 * Audio83271.onTrackLoaded. Error codes -3 and -1 store the error text in activity.errorFile, and
 * all other codes are ignored.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackCallback271 implements TrackListener {
	private final Audio83271 activity;
	private final AudioItem item;

	PlaybackCallback271(Audio83271 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onTrackLoaded(TrackInfo2 info) {
		Audio83271.onTrackLoaded(activity, item, info);
	}

	@Override
	public final void onError(String error, int errorCode) {
		String tempError = "onError: " + errorCode + " for: " + error;
		switch (errorCode) {
			case -3:
			case -1:
				activity.errorFile = error;
				break;
			default:
                break;
		}
	}
}
