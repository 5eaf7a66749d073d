package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnClickListener for the track info dialog.
 * Clears the flag that marks the dialog as shown.
 */
final class OkDismissListener implements DialogInterface.OnClickListener {

    final Audio83306 audio;

    OkDismissListener(Audio83306 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button clears the flag.
        audio.trackInfoShown = false;
    }
}
