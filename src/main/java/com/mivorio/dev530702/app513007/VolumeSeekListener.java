/*
 * Seek bar listener that acts only on user drags. It seeks Audio83252's playback to the bar's
 * value and shows that value as a time.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class VolumeSeekListener
implements SeekBar.OnSeekBarChangeListener
{
	final Audio83252 audio;

	VolumeSeekListener(Audio83252 audio) {
		this.audio = audio;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		if ((fromUser) && (audio.audioService != null))
		{
			// The label still follows the drag when the service cannot seek.
			if (audio.canSeek())
				audio.audioService.seekTo(progress);
			audio.setPositionText(Audio83252.formatTime(progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
