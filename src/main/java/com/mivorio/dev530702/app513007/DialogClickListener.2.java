/*
 * Clears PlaybackActivity2's dialogVisible flag when any dialog button is clicked, whatever the
 * button id, so the activity stops treating the dialog as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener
  implements DialogInterface.OnClickListener
{
  final PlaybackActivity2 activity;

  DialogClickListener(PlaybackActivity2 activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int id)
  {
    activity.dialogVisible = false;
  }
}
