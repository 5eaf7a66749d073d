/*
 * Turns loaded metadata for one item into the activity's info fields and shows dialog 2 after
 * removing dialog 3. Title and description come from the item, while artist, album and genre come
 * from the result. Those three are empty strings when the result is null, and the comment is
 * always cleared.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback8 implements MetadataListener2 {

	final Audio83257 audio;
	final AudioItem item;
	
	TrackInfoCallback8(Audio83257 activity, AudioItem audioItem) {
		audio = activity;
		item = audioItem;
	}

	@Override
	public final void onMetadataLoaded(TrackInfo result) {
		audio.removeDialog(3);
        Audio83257.access$5000(audio);


		audio.infoTitle = item.getTitle();
		if (result != null) {
			audio.infoArtist = result.getArtist();
			audio.infoAlbum = result.getAlbum();
			audio.infoGenre = result.getGenre();
		} else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoGenre = "";
		}
		audio.infoComment = "";
		audio.infoDescription = item.getDescription();
		Audio83257.access$4600(audio);
		// The flag is raised before showDialog so it already reads true when dialog 2 opens.
		audio.infoDialogShown = true;
		Audio83257.access$5300(audio);
		audio.showDialog(2);
	}
	
}
