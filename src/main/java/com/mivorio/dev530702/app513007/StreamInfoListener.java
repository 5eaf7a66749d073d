package com.mivorio.dev530702.app513007;

final class StreamInfoListener
implements MetadataListener2
{
	final AudioItem item;
	final Audio83252 audio;

	StreamInfoListener(Audio83252 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo result)
	{
		audio.removeDialog(3);

		Audio83252.resetLoading(audio);
		audio.itemName = item.getName();

		// A null result blanks title, artist and album, so no values from an earlier item stay
		// shown.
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

		// All info fields are assigned before the views are refreshed and dialog 2 is shown.
		Audio83252.refreshInfoViews(audio);
		audio.dialogShowing = true;
		Audio83252.resetPlayback(audio);

		audio.showDialog(2);
	}
}
