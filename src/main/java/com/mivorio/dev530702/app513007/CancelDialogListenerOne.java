/*
 * Clears Audio83273's infoDialogShown flag when the dialog is cancelled, so the activity stops
 * treating the info dialog as showing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelDialogListenerOne implements DialogInterface.OnCancelListener {
    final Audio83273 audio;

    CancelDialogListenerOne(Audio83273 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.infoDialogShown = false;
    }
}
