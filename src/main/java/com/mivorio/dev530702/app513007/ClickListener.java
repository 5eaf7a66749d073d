/*
 * Handles any button of the track info dialog, whatever its index n, by clearing trackInfoShown,
 * which the info runnables set before showDialog(2).
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickListener implements DialogInterface.OnClickListener {
    final Audio83261 audio;


    ClickListener(final Audio83261 audio) {
        this.audio = audio;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.audio.trackInfoShown = false;
    }
}
