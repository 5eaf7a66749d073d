package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackInfoProgressCancelListener implements DialogInterface.OnCancelListener {
	final Audio83291 player;

	TrackInfoProgressCancelListener(Audio83291 player) {
		this.player = player;
	}
	
	@Override public void onCancel(DialogInterface p1) {
		// Without an info task this does nothing. Otherwise the task is interrupted if running and
		// its state reset.
		if (player.infoTask != null) {
			player.infoTask.cancel(true);
			player.infoTask = null;
			player.infoItem = null;
			player.removeDialog(3);
		}
	}
}
