/*
 * When the dialog is cancelled while an info task exists, this cancels the task, clears the
 * reference, releases the info loader and removes dialog 3; with no task it does nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelLoadListener4
  implements DialogInterface.OnCancelListener
{
  final Audio83272 audio;

  CancelLoadListener4(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onCancel(DialogInterface dlg)
  {
    if (audio.infoTask != null)
    {
      audio.infoTask.cancel(true);
      audio.clearInfoTask();
      audio.releaseInfoLoader();
      audio.removeDialog(3);
    }
  }
}
