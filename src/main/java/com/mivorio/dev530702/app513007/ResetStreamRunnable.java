/*
 * Resets the Audio83252 screen to show an item without track details. It removes dialog 3, resets
 * loading and playback, blanks the info fields, refreshes the info views and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class ResetStreamRunnable
implements Runnable
{
	final AudioItem item;
	final Audio83252 audio;

	ResetStreamRunnable(Audio83252 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void run()
	{
		audio.removeDialog(3);
		Audio83252.resetLoading(audio);
		Audio83252.resetPlayback(audio);

		audio.itemName = item.getName();
		audio.infoTitle = "";
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoNote = "";
		audio.itemUrl = item.getUrl();

		Audio83252.refreshInfoViews(audio);
		audio.dialogShowing = true;
		audio.showDialog(2);
	}
}
