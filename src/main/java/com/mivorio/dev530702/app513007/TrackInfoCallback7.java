/*
 * Handles loaded metadata for one item: removes dialog 3 and ends the info request, sets title and
 * description from the item and artist, album and genre from the metadata, then shows dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback7 implements MetadataListener2 {
	final Audio83311 activity;
	final AudioItem item;

	TrackInfoCallback7(Audio83311 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onMetadataLoaded(TrackInfo info) {
		activity.removeDialog(3);
		Audio83311.finishInfoRequest(activity);
		activity.infoTitle = item.getTitle();
		// A null result blanks artist, album and genre so the dialog still opens.
		if (info != null) {
			activity.infoArtist = info.getArtist();
			activity.infoAlbum = info.getAlbum();
			activity.infoGenre = info.getGenre();
		} else {
			activity.infoArtist = "";
			activity.infoAlbum = "";
			activity.infoGenre = "";
		}
		activity.infoComment = "";
		activity.infoDescription = item.getDescription();
		Audio83311.prepareInfoDialog(activity);
		activity.infoDialogShown = true;
		// The task is cleared after the fields are set, just before the dialog is shown.
		Audio83311.clearInfoTask(activity);
		activity.showDialog(2);
	}
}
