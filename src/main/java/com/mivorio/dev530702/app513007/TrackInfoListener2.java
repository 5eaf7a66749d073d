/*
 * Metadata callback for Audio83251. It fills the info fields with the loaded title, artist and
 * album, or with blanks when the result is null, then removes dialog 3 and shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoListener2
implements MetadataListener2
{
	final Audio83251 audio;
	final AudioItem item;

	TrackInfoListener2(Audio83251 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo result)
	{
		audio.removeDialog(3);

		Audio83251.resetLoading(audio);
		audio.itemName = item.getName();

		if (result != null)
		{
			audio.infoTitle = result.getTitle();
			audio.infoArtist = result.getArtist();
			audio.infoAlbum = result.getAlbum();
		}
		else
		{
			audio.infoTitle = "";
			audio.infoArtist = "";
			audio.infoAlbum = "";
		}

		audio.infoNote = "";
		audio.itemUrl = item.getUrl();

		Audio83251.refreshInfoViews(audio);
		audio.dialogShowing = true;
		// Here playback is reset after the views refresh, whereas ResetTrackRunnable resets it
		// before.
		Audio83251.resetPlayback(audio);

		audio.showDialog(2);
	}
}
