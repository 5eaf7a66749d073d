/*
 * Clears infoDialogVisible on Audio83272 on any button press; whichButton is never checked, so
 * every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener4
  implements DialogInterface.OnClickListener
{
  final Audio83272 audio;

  DialogClickListener4(Audio83272 audio)
  {
    this.audio = audio;
  }

  public final void onClick(DialogInterface dlg, int whichButton)
  {
    audio.infoDialogVisible = false;
  }
}
