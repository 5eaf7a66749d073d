/*
 * Clears Audio83261.trackInfoShown when the user cancels the dialog, so the flag no longer claims
 * it is showing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    final Audio83261 audio;


    CancelListener(final Audio83261 audio) {
        this.audio = audio;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        this.audio.trackInfoShown = false;
    }
}
