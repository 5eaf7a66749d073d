/*
 * Passes a loaded track, with its item, to Audio83311.onTrackInfoLoaded; on error it may record
 * the failing key.
 */
package com.mivorio.dev530702.app513007;

final class TrackLoadCallback4 implements TrackListener {
	final Audio83311 activity;
	final AudioItem item;

	TrackLoadCallback4(Audio83311 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onTrackLoaded(TrackInfo2 info) {
		Audio83311.onTrackInfoLoaded(activity, item, info);
	}

	@Override
	public void onError(String key, int code) {
		String str = "onError: " + code + " for: " + key;
		// Codes -1 and -3 set failedTrackKey; -2 and any other code change nothing.
		switch (code) {
			case -3:
			case -1:
				activity.failedTrackKey = key;
				break;
			case -2:
		}
	}
}
