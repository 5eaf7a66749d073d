/*
 * Clears infoDialogVisible on Audio83272 when the dialog is cancelled, so Audio83272 no longer
 * records it as visible.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener7
  implements DialogInterface.OnCancelListener
{
  final Audio83272 audio;

  DialogCancelListener7(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onCancel(DialogInterface dlg)
  {
    audio.infoDialogVisible = false;
  }
}
