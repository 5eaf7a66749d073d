/*
 * When the track info dialog's button is clicked, this sets trackInfoShown on Audio83307 to false,
 * so the dialog no longer counts as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener that clears the track info dialog flag.
 */
final class OkDismissListenerAlt implements DialogInterface.OnClickListener {

    final Audio83307 audio;

    OkDismissListenerAlt(Audio83307 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.trackInfoShown = false;
    }
}
