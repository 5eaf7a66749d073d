/*
 * Track callback for Audio83252. A loaded track goes to handleTrackReady with the captured item;
 * errors -1 and -3 store the url in failedItem, and other errors are ignored.
 */
package com.mivorio.dev530702.app513007;

final class StreamLoadListener
implements TrackListener
{
	final AudioItem item;
	final Audio83252 audio;

	StreamLoadListener(Audio83252 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onTrackLoaded(TrackInfo2 result)
	{
		Audio83252.handleTrackReady(audio, item, result);
	}

	@Override
	public final void onError(String trackUrl, int error)
	{
		String msg = "onError: " + error + " for: " + trackUrl;
		switch (error)
		{
		case -1:
		case -3:
			audio.failedItem = trackUrl;
			break;
		}
	}
}
