/*
 * Shows the track dialog (id 2) for an item on Audio83313 without loaded metadata. After removing
 * dialog 3 and calling access$5000 and access$5300, it takes the title and path from the item and
 * blanks artist, album, year and comment.
 */
package com.mivorio.dev530702.app513007;

final class ShowTrackDialogTask implements Runnable {
   final Audio83313 activity;
   final AudioItem item;

   ShowTrackDialogTask(Audio83313 activity, AudioItem item) {
      this.activity = activity;
      this.item = item;
   }

   @Override
   public final void run() {
      this.activity.removeDialog(3);
      Audio83313.access$5000(this.activity);
      Audio83313.access$5300(this.activity);
      this.activity.trackTitle = this.item.getTitle();
      this.activity.artistName = "";
      this.activity.albumName = "";
      this.activity.yearText = "";
      this.activity.trackComment = "";
      this.activity.trackPath = this.item.getPath();
      Audio83313.access$4600(this.activity);
      // The flag is set first so it is already true when showDialog runs.
      this.activity.trackDialogShown = true;
      this.activity.showDialog(2);
   }
}
