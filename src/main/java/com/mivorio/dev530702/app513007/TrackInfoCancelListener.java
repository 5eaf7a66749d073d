package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
	final PlayerActivity2 player;

	TrackInfoCancelListener(PlayerActivity2 player) {
		this.player = player;
	}
	
	@Override public void onCancel(DialogInterface p1) {
		// Without an info task this does nothing. Otherwise the task is interrupted if running and
		// its state reset.
		if (player.trackInfoTask != null) {
			player.trackInfoTask.cancel(true);
			PlayerActivity2.resetMetadata(player);
			PlayerActivity2.resetTrackInfo(player);
			player.removeDialog(3);
		}
	}
}
