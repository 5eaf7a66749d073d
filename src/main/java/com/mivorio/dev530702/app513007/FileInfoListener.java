package com.mivorio.dev530702.app513007;

final class FileInfoListener
implements MetadataListener2
{
	final AudioItem item;
	final Audio83291 audio;

	FileInfoListener(Audio83291 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo result)
	{
		audio.removeDialog(3);

		audio.infoTask = null;
		audio.infoItem = null;
		audio.trackInfoTitle = item.getTitle();

		// A null result blanks artist, album and year, so no values from an earlier item stay
		// shown.
		if (result != null)
		{
			audio.trackInfoArtist = result.getArtist();
			audio.trackInfoAlbum = result.getAlbum();
			audio.trackInfoYear = result.getYear();
		}
		else
		{
			audio.trackInfoArtist = "";
			audio.trackInfoAlbum = "";
			audio.trackInfoYear = "";
		}

		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getDescription();

		// All info fields are assigned before dialog 2 is shown; onPrepareDialog fills its views.
		audio.showingTrackInfo = true;

		audio.showDialog(2);
	}
}
