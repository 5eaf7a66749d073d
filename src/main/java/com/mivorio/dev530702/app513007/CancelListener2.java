/*
 * Resets Audio83262.trackInfoShown to false when the dialog is cancelled, for example with the
 * back key.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelListener2 implements DialogInterface.OnCancelListener {
    final Audio83262 audio;


    CancelListener2(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void onCancel(final DialogInterface dialogInterface) {
        this.audio.trackInfoShown = false;
    }
}
