/*
 * Clears Audio83252.dialogShowing when the dialog is cancelled instead of being closed by a
 * button.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class StreamProgressCancelListener
implements DialogInterface.OnCancelListener
{
	final Audio83252 audio;

	StreamProgressCancelListener(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		audio.dialogShowing = false;
	}
}
