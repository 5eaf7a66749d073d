package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * Clears the "track info dialog is displayed" flag when the dialog is cancelled.
 */
final class ClearFlagOnCancel implements DialogInterface.OnCancelListener
{
	final Audio83265 player;

	ClearFlagOnCancel(Audio83265 player)
	{
		this.player = player;
	}

	@Override public final void onCancel(DialogInterface d)
	{
		// This and the button listener both reset the flag, so either way out of the dialog clears
		// it.
		player.infoDialogShown = false;
	}
}
