/*
 * Clears the owner's infoDialogShown flag whenever the dialog it listens to is cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlayerDismissListener implements DialogInterface.OnCancelListener {
    final Audio83294 audio;

    PlayerDismissListener(Audio83294 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.infoDialogShown = false;
    }
}
