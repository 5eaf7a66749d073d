/*
 * Cancelling the dialog clears Audio83301's infoDialogShowing flag, which TrackInfoUpdaterB and
 * PlaylistLoadCallbackB set before they show dialog 2.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListenerB implements DialogInterface.OnCancelListener {

	final Audio83301 audioPlayer;

	DialogCancelListenerB(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onCancel(DialogInterface d) {
		audioPlayer.infoDialogShowing = false;
	}

}
