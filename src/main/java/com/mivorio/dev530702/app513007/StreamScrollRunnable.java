/*
 * Scrolls the ScrollView to audio.scrollPosition, read when the runnable runs rather than when it
 * is built; x stays at 0.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class StreamScrollRunnable
implements Runnable
{
	final ScrollView view;
	final Audio83252 audio;

	StreamScrollRunnable(Audio83252 audio, ScrollView view) {
		this.audio = audio;
		this.view = view;
	}

	@Override
	public final void run()
	{
		int position = audio.scrollPosition;
		view.scrollTo(0, position);
	}
}
