/*
 * Opens dialog 2 on Audio83314 for an item whose metadata is not loaded. It removes dialog 3,
 * calls access$5000 and access$5300, copies title and path from the item, and empties artist,
 * album, year and comment.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackDialogTaskAlt implements Runnable {
   final Audio83314 activity;
   final AudioItem item;

   ShowTrackDialogTaskAlt(Audio83314 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void run() {
      this.activity.removeDialog(3);
      Audio83314.access$5000(this.activity);
      Audio83314.access$5300(this.activity);
      this.activity.trackTitle = this.item.getTitle();
      this.activity.artistName = "";
      this.activity.albumName = "";
      this.activity.yearText = "";
      this.activity.trackComment = "";
      this.activity.trackPath = this.item.getPath();
      Audio83314.access$4600(this.activity);
      // trackDialogShown becomes true before showDialog, so it is already set while the dialog
      // opens.
      this.activity.trackDialogShown = true;
      this.activity.showDialog(2);
   }
}
