/*
 * Shows one item's details using only the item itself. It removes dialog 3, resets the track info,
 * and sets title and name from the item with album, artist, genre and comment empty. It then
 * updates the views, sets dialogShowing and opens dialog 2.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoUpdater270 implements Runnable {

	private final Audio83270 activity;
	private final AudioItem item;

	TrackInfoUpdater270(Audio83270 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

	@Override
    public final void run() {
		activity.removeDialog(3);
		Audio83270.clearTrackInfo(activity);
		Audio83270.prepareTrackInfo(activity);
		activity.trackTitle = item.getTitle();
		activity.trackAlbum = "";
		activity.trackArtist = "";
		activity.trackGenre = "";
		activity.trackComment = "";
        activity.itemName = item.getName();
		Audio83270.updateTrackViews(activity);
		activity.dialogShowing = true;
        activity.showDialog(2);
	}

}
