/*
 * Clears Audio83251.dialogShowing when a dialog button is clicked; which button was pressed is
 * ignored.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogDismissListener2
implements DialogInterface.OnClickListener
{
	final Audio83251 audio;

	DialogDismissListener2(Audio83251 audio) {
		this.audio = audio;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		audio.dialogShowing = false;
	}
}
