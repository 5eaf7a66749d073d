/*
 * Clears Audio83252.dialogShowing when a dialog button is clicked; which button was pressed is
 * ignored.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class StreamDialogDismissListener
implements DialogInterface.OnClickListener
{
	final Audio83252 audio;

	StreamDialogDismissListener(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		audio.dialogShowing = false;
	}
}
