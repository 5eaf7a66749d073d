/*
 * An AdHelper that never shows anything. Every check and display call returns false and the
 * maximum height is 0, so callers get no ad space.
 */
package com.mivorio.dev530702.app513007;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoopAdHelper extends AdHelper {
   @Override
   protected final boolean canDisplay(Activity activity, View view) {
      return false;
   }

   @Override
   public final boolean display(Activity activity, ViewGroup container, AdSlot slot) {
      return false;
   }

   @Override
   protected final int getMaxHeight() {
      return 0;
   }

   @Override
   protected final boolean isVisible() {
      return false;
   }
}
