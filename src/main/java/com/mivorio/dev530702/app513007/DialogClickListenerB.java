/*
 * Any button click on the dialog clears Audio83301's infoDialogShowing flag, the same effect
 * DialogCancelListenerB has on cancel.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListenerB implements DialogInterface.OnClickListener {

	final Audio83301 audioPlayer;

	DialogClickListenerB(Audio83301 player) {
		audioPlayer = player;
	}

	@Override
	public final void onClick(DialogInterface d, int w) {
		audioPlayer.infoDialogShowing = false;
	}

}
