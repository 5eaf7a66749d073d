/*
 * Shows dialog 2 for an item without metadata: it removes dialog 3, releases the loader, clears
 * the info task, takes title and description from the item and blanks the other fields.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoRunnable4 implements Runnable
{
	final Audio83272 audio;
	final AudioItem item;

	TrackInfoRunnable4(Audio83272 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	public final void run()
	{
		audio.removeDialog(3);
		audio.releaseInfoLoader();
		audio.clearInfoTask();
		audio.infoTitle = item.getTitle();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoComment = "";
		audio.infoDescription = item.getDescription();
		audio.prepareInfoDialog();
		audio.infoDialogVisible = true;
		audio.showDialog(2);
	}
}
