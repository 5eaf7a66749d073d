/*
 * Any button click on the dialog clears Audio83300's infoDialogShowing flag, the same effect
 * PlaybackDialogCancelListener has on cancel.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaybackDialogClickListener implements DialogInterface.OnClickListener {

	final Audio83300 audioPlayer;

	PlaybackDialogClickListener(Audio83300 player) {
		audioPlayer = player;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		audioPlayer.infoDialogShowing = false;
	}

}
