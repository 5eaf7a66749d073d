/*
 * Cancelling the dialog clears Audio83300's infoDialogShowing flag, which TrackInfoUpdater and
 * PlaylistLoadCallback set before they show dialog 2.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaybackDialogCancelListener implements DialogInterface.OnCancelListener {

	final Audio83300 audioPlayer;

	PlaybackDialogCancelListener(Audio83300 player) {
		audioPlayer = player;
	}

	@Override
	public final void onCancel(DialogInterface d) {
		audioPlayer.infoDialogShowing = false;
	}

}
