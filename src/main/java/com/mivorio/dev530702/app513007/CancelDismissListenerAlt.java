/*
 * When the track info dialog on Audio83307 is cancelled, this resets trackInfoShown to false so
 * the dialog no longer counts as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnCancelListener for the track info dialog.
 */
final class CancelDismissListenerAlt implements DialogInterface.OnCancelListener {

    final Audio83307 audio;

    CancelDismissListenerAlt(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.trackInfoShown = false;
    }
}
