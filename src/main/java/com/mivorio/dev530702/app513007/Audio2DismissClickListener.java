/*
 * Clears Audio83304's trackInfoShowing flag when any dialog button is pressed. The which argument
 * is ignored, so every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class Audio2DismissClickListener implements DialogInterface.OnClickListener {

    final Audio83304 audio;
    
    Audio2DismissClickListener(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.trackInfoShowing = false;
    }
}
