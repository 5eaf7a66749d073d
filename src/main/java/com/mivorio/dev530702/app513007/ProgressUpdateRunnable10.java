/*
 * Copies the service's playback position into the seek bar and the position label, and reposts
 * progressRunnable every second while playing.
 */
package com.mivorio.dev530702.app513007;

final class ProgressUpdateRunnable10
implements Runnable
{
	final Audio83252 audio;

	ProgressUpdateRunnable10(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void run()
	{
		int position = 0;

		if (audio.audioService != null)
		{
			if (audio.seekBar != null)
			{
				position = audio.audioService.getPosition();
				// A position of -1 is shown as 0:00, though the bar still receives -1.
				if (position != -1)
				{
					audio.seekBar.setProgress(position);
					audio.setPositionText(Audio83252.formatTime(position));
				}
				else
				{
					audio.seekBar.setProgress(position);
					audio.setPositionText("0:00");
				}
				// Once playback stops, no further update is posted.
				if (audio.audioService.isPlaying())
					audio.seekBar.postDelayed(audio.progressRunnable, 1000L);
			}
			else
				Audio83252.refreshProgressView();
		}
	}
}
