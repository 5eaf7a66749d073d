/*
 * Copies the audio service's position into the seek bar and time text. While playback continues,
 * it schedules player.progressUpdater again after 1000 ms.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable15 implements Runnable
{
	final Audio83266 player;

	ProgressUpdateRunnable15(Audio83266 player)
	{
		this.player = player;
	}

	@Override public final void run()
	{
		if (player.audioService != null)
		{
			if (player.seekBar != null)
			{
				final int pos = player.audioService.getPosition();
				// A position of -1 still goes to the bar unchanged, but the text shows 0:00
				// instead of a formatted time.
				if (pos != -1)
				{
					player.seekBar.setProgress(pos);
					player.setTimeText(Audio83266.access$3000(pos));
				}
				else
				{
					player.seekBar.setProgress(pos);
					player.setTimeText("0:00");
				}

				// Continue updating progress if we're playing.
				if (player.audioService.isPlaying())
				{
					// The chain stops once playback stops, so progressUpdater must be posted again
					// from elsewhere to resume updates.
					player.seekBar.postDelayed(player.progressUpdater, 1000);
				}
			}
			else
			{
				Audio83266.access$4000();
			}
		}
	}
}
