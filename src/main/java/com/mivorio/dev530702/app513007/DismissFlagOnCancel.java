/*
 * Resets Audio83259's showingTrackInfo flag when a dialog is cancelled; DismissFlagOnClick resets
 * the same flag on a button click.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DismissFlagOnCancel implements DialogInterface.OnCancelListener {
    final Audio83259 audio;

    DismissFlagOnCancel(Audio83259 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
