/*
 * Fills the activity's track fields for one item from loaded metadata and shows dialog 2, after
 * removing dialog 3 and resetting track info. A null info leaves title, artist and album blank,
 * and genre is set blank in both cases.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoCallbackAlt2 implements MetadataListener2 {

    final Audio83280 activity;
    final AudioItem item;

    TrackInfoCallbackAlt2(final Audio83280 activity, final AudioItem item) {
	this.activity = activity;
	this.item = item;
    }

    @Override
    public final void onMetadataLoaded(final TrackInfo info) {
	activity.removeDialog(3);

	activity.resetTrackInfo();

	activity.itemName = item.getName();

	if (info != null) {
	    activity.trackTitle = info.getTitle();
	    activity.trackArtist = info.getArtist();
	    activity.trackAlbum = info.getAlbum();
	} else {
	    activity.trackTitle = "";
	    activity.trackArtist = "";
	    activity.trackAlbum = "";
	}

	activity.trackGenre = "";

	activity.itemPath = item.getPath();

	activity.refreshTrackDetails();

	activity.dialogActive = true;
	// Loading state is cleared only after the details are refreshed and dialogActive is set, just
	// before the dialog is shown.
	activity.clearLoadingState();
	activity.showDialog(2);
    }
}
