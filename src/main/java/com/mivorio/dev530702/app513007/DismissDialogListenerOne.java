/*
 * A button click on the info dialog clears Audio83273's infoDialogShown flag, so the activity
 * treats the dialog as closed.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissDialogListenerOne implements DialogInterface.OnClickListener {
    final Audio83273 audio;

    DismissDialogListenerOne(Audio83273 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        audio.infoDialogShown = false;
    }
}
