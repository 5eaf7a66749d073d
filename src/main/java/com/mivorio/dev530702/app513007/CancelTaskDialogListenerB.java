/*
 * On dialog cancel, if an info task exists, it calls cancel(true) on that task, resets playback
 * and track state, and removes dialog 3 from Audio83301.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelTaskDialogListenerB implements DialogInterface.OnCancelListener {

	final Audio83301 audioPlayer;

	CancelTaskDialogListenerB(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (audioPlayer.infoTask != null) {
			audioPlayer.infoTask.cancel(true);
			Audio83301.resetPlaybackState(audioPlayer);
			Audio83301.clearTrackState(audioPlayer);
			audioPlayer.removeDialog(3);
		}
	}

}
