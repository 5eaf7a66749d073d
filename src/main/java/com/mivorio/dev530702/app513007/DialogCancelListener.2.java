/*
 * Clears PlaybackActivity2's dialogVisible flag when a dialog is cancelled, such as by the back
 * key, so the activity no longer treats it as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final PlaybackActivity2 activity;

  DialogCancelListener(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog)
  {
    activity.dialogVisible = false;
  }
}
