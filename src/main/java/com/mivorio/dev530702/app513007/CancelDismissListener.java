package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

/**
 * DialogInterface.OnCancelListener for the track info dialog.
 * Clears the flag that marks the dialog as shown.
 */
final class CancelDismissListener implements DialogInterface.OnCancelListener {

    final Audio83306 audio;

    CancelDismissListener(Audio83306 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // A back press or outside-touch cancel counts as closing the dialog, the same as the OK
        // button.
        audio.trackInfoShown = false;
    }
}
