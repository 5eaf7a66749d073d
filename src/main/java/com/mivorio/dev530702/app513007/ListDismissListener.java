/*
 * Clears the owner's infoDialogShown flag whenever the dialog it listens to is cancelled.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ListDismissListener implements DialogInterface.OnCancelListener {
    final Audio83295 audio;

    ListDismissListener(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.audio.infoDialogShown = false;
    }
}
