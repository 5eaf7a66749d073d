/*
 * When the dialog is cancelled, this stops Audio83252's refresh task and resets its state. If
 * there is no task, nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class StreamTaskCancelListener
implements DialogInterface.OnCancelListener
{
	final Audio83252 audio;

	StreamTaskCancelListener(Audio83252 audio) {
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
			Audio83252.resetPlayback(audio);
			Audio83252.resetLoading(audio);
			audio.removeDialog(3);
		}
	}
}
