/*
 * Forwards user drags of the seek bar to the audio service and mirrors the position in the time
 * text. Touch start and stop are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class PlayerSeekBarListenerB implements SeekBar.OnSeekBarChangeListener
{
	final Audio83267 player;

	PlayerSeekBarListenerB(Audio83267 player)
	{
		this.player = player;
	}

	@Override public final void onStartTrackingTouch(SeekBar s)
	{
	}

	@Override public final void onStopTrackingTouch(SeekBar s)
	{
	}

	@Override public final void onProgressChanged(SeekBar s, int progress, boolean fromUser)
	{
		// setProgress calls from playback updates arrive with fromUser false, so they never seek
		// the service.
		if (fromUser && (player.audioService != null))
		{
			if (player.canSeek())
			{
				player.audioService.seekTo(progress);
			}
			// The time text follows the drag even when canSeek() refuses the seek.
			player.setTimeText(Audio83267.access$3000(progress));
		}
	}
}
