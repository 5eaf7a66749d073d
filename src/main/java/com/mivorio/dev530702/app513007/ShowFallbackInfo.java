/*
 * Fills the info fields with only the item's title and description, blanks the rest, then shows
 * dialog 2 after removing dialog 3 and clearing the request and task.
 */
package com.mivorio.dev530702.app513007;

final class ShowFallbackInfo implements Runnable {
	final Audio83311 activity;
	final AudioItem item;

	ShowFallbackInfo(Audio83311 activity, AudioItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void run() {
		activity.removeDialog(3);
		Audio83311.finishInfoRequest(activity);
		Audio83311.clearInfoTask(activity);
		activity.infoTitle = item.getTitle();
		activity.infoArtist = "";
		activity.infoAlbum = "";
		activity.infoGenre = "";
		activity.infoComment = "";
		activity.infoDescription = item.getDescription();
		// The fields must be set before prepareInfoDialog runs.
		Audio83311.prepareInfoDialog(activity);
		activity.infoDialogShown = true;
		activity.showDialog(2);
	}
}
