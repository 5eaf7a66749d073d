/*
 * Applies a loaded track's info to Audio83252 and replaces dialog 3 with dialog 2 showing the
 * refreshed fields. It then sets the track title from the item's id.
 */
package com.mivorio.dev530702.app513007;

final class TrackReadyRunnable
implements Runnable
{
	final TrackInfo2 result;
	final AudioItem item;
	final Audio83252 audio;

	TrackReadyRunnable(Audio83252 audio, AudioItem item, TrackInfo2 result) {
		this.audio = audio;
		this.item = item;
		this.result = result;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);

		Audio83252.applyTrackInfo(audio, item, result);
		Audio83252.refreshInfoViews(audio);

		audio.dialogShowing = true;
		audio.showDialog(2);

		Audio83252.setTrackTitle(audio, item.getId());
	}
}
