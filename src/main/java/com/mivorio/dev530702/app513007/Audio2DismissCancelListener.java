/*
 * Clears Audio83304's trackInfoShowing flag when the dialog is cancelled, so the activity no
 * longer records the info dialog as showing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class Audio2DismissCancelListener implements DialogInterface.OnCancelListener {

    final Audio83304 audio;
    
    Audio2DismissCancelListener(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.trackInfoShowing = false;
    }
}
