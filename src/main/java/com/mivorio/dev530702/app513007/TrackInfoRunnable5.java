/*
 * Shows dialog 2 with only the item's own title and description, blanking artist, album, year and
 * comment. Before that it removes dialog 3 and calls two activity helpers, and it sets
 * infoDialogShowing ahead of showDialog.
 */
package com.mivorio.dev530702.app513007;

final class TrackInfoRunnable5 implements Runnable {

    TrackInfoRunnable5(Audio83275 ma, AudioItem i) {
        this.activity = ma;
        this.item = i;
    }

    final Audio83275 activity;
    final AudioItem item;

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio83275.access$5000(activity);
        Audio83275.access$5300(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoYear = "";
        activity.infoComment = "";
        activity.infoDescription = item.getDescription();
        Audio83275.access$4600(activity);
        activity.infoDialogShowing = true;
        activity.showDialog(2);
    }

}
