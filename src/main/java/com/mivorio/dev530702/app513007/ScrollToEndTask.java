/*
 * Scrolls the given ScrollView vertically to the activity's scrollY, with x fixed at 0; scrollY is
 * read when the task runs.
 */
package com.mivorio.dev530702.app513007;

import android.widget.ScrollView;

final class ScrollToEndTask implements Runnable {
   final Audio83313 activity;
   final ScrollView scrollView;

   ScrollToEndTask(Audio83313 activity, ScrollView scrollView) {
      this.activity = activity;
      this.scrollView = scrollView;
   }

   @Override
   public final void run() {
      ScrollView view = this.scrollView;
      int y = this.activity.scrollY;
      view.scrollTo(0, y);
   }
}
