/*
 * Metadata listener for one item. It removes dialog 3 and clears the track fields, then sets title
 * and name from the item. Album, artist and genre come from the metadata, or are empty strings
 * when it is null, and comment is always emptied. It then updates the views and opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallback271 implements MetadataListener2 {

	private final AudioItem item;
	private final Audio83271 activity;

	TrackInfoCallback271(Audio83271 activity, AudioItem item) {
        this.activity = activity;
		this.item = item;
	}


	@Override
    public final void onMetadataLoaded(TrackInfo info) {
		activity.removeDialog(3);
		Audio83271.clearTrackInfo(activity);
		activity.trackTitle = item.getTitle();
		if (info != null) {
			activity.trackAlbum = info.getAlbum();
			activity.trackArtist = info.getArtist();
			activity.trackGenre = info.getGenre();
		} else {
			activity.trackAlbum = "";
			activity.trackArtist = "";
			activity.trackGenre = "";
		}
		activity.trackComment = "";
		activity.itemName = item
				.getName();
		Audio83271.updateTrackViews(activity);
		activity.dialogShowing = true;
		Audio83271.prepareTrackInfo(activity);
		activity.showDialog(2);
	}
}
