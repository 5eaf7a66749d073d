/*
 * Swaps a view for a freshly inflated layout in the same slot of its parent. It returns the new
 * view, or null when the view, the inflater or the parent is missing.
 */
package com.mivorio.dev530702.app513007;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
   // Inflates the layout in place of the given view, at the same position in its parent.
   public static View replaceView(View view, int layoutId) {
      View replacement = null;
      if(view != null) {
         LayoutInflater inflater = (LayoutInflater)view.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         if(inflater != null) {
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null) {
               // The index is read before removal so the new view returns to the same slot; for
               // example, a view at index 2 of 4 children is replaced at index 2.
               int index = parent.indexOfChild(view);
               parent.removeView(view);
               // Passing the parent with attachToRoot false gives the new view the parent's layout
               // params without attaching it; addView does the attaching.
               View inflated = inflater.inflate(layoutId, parent, false);
               parent.addView(inflated, index);
               replacement = inflated;
            }
         }
      }

      return replacement;
   }
}
