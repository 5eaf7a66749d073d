/*
 * Shows the info dialog with only the item's title and description. It removes dialog 3, ends the
 * info request and clears the task, then blanks artist, album, genre and comment.
 */
package com.mivorio.dev530702.app513007;

final class LegacyShowFallbackInfo implements Runnable {
    final Audio83310 activity;
    final AudioItem item;

    LegacyShowFallbackInfo(Audio83310 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void run() {
        activity.removeDialog(3);
        Audio83310.finishInfoRequest(activity);
        Audio83310.clearInfoTask(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        // Fields are set first so the prepared dialog 2 holds this item's values.
        Audio83310.prepareInfoDialog(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
