/*
 * Shows the info dialog for an item without metadata. It removes dialog 3, takes title and
 * description from the item, blanks artist, album, genre and comment, sets infoDialogShown and
 * opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoRunnable2 implements Runnable {

	final Audio83257 audio;
	final AudioItem item;
	
	TrackInfoRunnable2(Audio83257 activity, AudioItem audioItem) {
		audio = activity;
		item = audioItem;
	}

	@Override
	public final void run() {
    	audio.removeDialog(3);
     	Audio83257.access$5000(audio);
    	Audio83257.access$5300(audio);
    	audio.infoTitle = item.getTitle();
    	audio.infoArtist = "";
    	audio.infoAlbum = "";
    	audio.infoGenre = "";
	    audio.infoComment = "";
    	audio.infoDescription = item.getDescription();
    	// Called only after every info field has been assigned, so it sees the final values.
    	Audio83257.access$4600(audio);
    	audio.infoDialogShown = true;
    	audio.showDialog(2);
	}
	
}
