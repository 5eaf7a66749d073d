/*
 * Replaces dialog 3 with dialog 2 showing the given track's info. The info, duration and shown
 * flag are all set before showDialog, and the track's URL is recorded last.
 */
package com.mivorio.dev530702.app513007;

final class PlayTrackRunnable4 implements Runnable {
	final Audio83256 player;
	final AudioItem track;
	final TrackInfo2 callback;
	
	PlayTrackRunnable4(final Audio83256 player, final AudioItem track, final TrackInfo2 callback) {
		this.player = player;
		this.track = track;
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		player.removeDialog(3);
		player.applyTrackInfo(track, callback);
		player.updateDurationFromService();
		player.trackInfoShown = true;
		player.showDialog(2);
		player.setTrackInfoUrl(track.getUrl());
	}
}
