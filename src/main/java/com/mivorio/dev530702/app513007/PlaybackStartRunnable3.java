/*
 * Shows a loaded result for one item. It removes dialog 3, fills and updates the track views from
 * the TrackInfo2, sets dialogShowing, opens dialog 2, then sets the track title from the item's
 * URL.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackStartRunnable3 implements Runnable {
	private final AudioItem item;
	private final Audio83271 activity;
	private final TrackInfo2 result;

	PlaybackStartRunnable3(Audio83271 activity, AudioItem item, TrackInfo2 result) {
		this.activity = activity;
		this.item = item;
		this.result = result;
	}

	@Override
    public final void run() {
		activity.removeDialog(3);

		Audio83271.fillTrackInfo(activity, item, result);
		Audio83271.updateTrackViews(activity);
		activity.dialogShowing = true;

		activity.showDialog(2);
		Audio83271.setTrackTitle(activity, item.getUrl());
	}
}
