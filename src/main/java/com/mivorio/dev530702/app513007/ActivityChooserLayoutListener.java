/*
 * Layout listener for an ActivityChooserView: after each global layout pass, and only while c()
 * returns true, it keeps f() in step with whether the view is shown.
 */
package com.mivorio.dev530702.app513007;

import android.view.ViewTreeObserver;

final class ActivityChooserLayoutListener
  implements ViewTreeObserver.OnGlobalLayoutListener
{
  final ActivityChooserView chooserView;

  ActivityChooserLayoutListener(ActivityChooserView chooserView)
  {
    this.chooserView = chooserView;
  }

  public final void onGlobalLayout()
  {
    if (chooserView.c())
    {
      // isShown() is false when the view or any ancestor is not visible; then f() is dismissed and
      // a is not touched.
      if (!chooserView.isShown())
      {
        chooserView.f().dismiss();
        return;
      }
      chooserView.f().show();
      if (chooserView.a != null)
        chooserView.a.subUiVisibilityChanged(true);
    }
  }
}
