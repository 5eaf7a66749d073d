/*
 * When the dialog is cancelled, this stops Audio83251's refresh task and resets its state. If
 * there is no task, nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackTaskCancelListener2
implements DialogInterface.OnCancelListener
{
	final Audio83251 audio;

	TrackTaskCancelListener2(Audio83251 audio) {
		this.audio = audio;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
		if (audio.refreshTask != null)
		{
			// cancel(true) may interrupt the task's thread. Playback is reset before loading, and
			// then dialog 3 is removed.
			audio.refreshTask.cancel(true);
			Audio83251.resetPlayback(audio);
			Audio83251.resetLoading(audio);
			audio.removeDialog(3);
		}
	}
}
