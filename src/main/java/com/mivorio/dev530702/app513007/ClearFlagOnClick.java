package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * Clears the "track info dialog is displayed" flag when the dialog is dismissed.
 */
final class ClearFlagOnClick implements DialogInterface.OnClickListener
{
	final Audio83265 player;

	ClearFlagOnClick(Audio83265 player)
	{
		this.player = player;
	}

	@Override public final void onClick(DialogInterface d, int bid)
	{
		// Any button clears it; the button id is not checked.
		player.infoDialogShown = false;
	}
}
