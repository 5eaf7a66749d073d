/*
 * Shows dialog 2 for an item that has no fetched metadata. It removes dialog 3, resets track info
 * and loading state, fills in only the item name and path, and leaves title, artist, album and
 * genre blank before refreshing the details.
 */
package com.mivorio.dev530702.app513007;

final class ShowItemDialogTask implements Runnable {

    final Audio83279 activity;
    final AudioItem   item;

    ShowItemDialogTask(final Audio83279 activity, final AudioItem item) {
	this.activity = activity;
	this.item = item;
    }

    @Override
    public final void run() {
	activity.removeDialog(3);

	activity.resetTrackInfo();
	activity.clearLoadingState();

	activity.itemName = item.getName();
	activity.trackTitle = "";
	activity.trackArtist = "";
	activity.trackAlbum = "";
	activity.trackGenre = "";
	activity.itemPath = item.getPath();

	activity.refreshTrackDetails();

	// dialogActive is set before showDialog, so the flag is already true when the dialog appears.
	activity.dialogActive = true;
	activity.showDialog(2);
    }
}
