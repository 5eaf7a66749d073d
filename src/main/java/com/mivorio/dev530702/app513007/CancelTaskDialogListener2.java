/*
 * On dialog cancel, if an info task exists, it calls cancel(true) on that task, resets playback
 * and track state, and removes dialog 3 from Audio83300.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskDialogListener2 implements DialogInterface.OnCancelListener {

	final Audio83300 audioPlayer;

	CancelTaskDialogListener2(Audio83300 player) {
		audioPlayer = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (audioPlayer.infoTask != null) {
			audioPlayer.infoTask.cancel(true);
			Audio83300.resetPlaybackState(audioPlayer);
			Audio83300.clearTrackState(audioPlayer);
			audioPlayer.removeDialog(3);
		}
	}

}
