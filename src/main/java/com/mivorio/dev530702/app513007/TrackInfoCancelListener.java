/*
 * When its dialog is cancelled, clears the showingTrackInfo flag on the Audio83291 instance passed
 * in.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackInfoCancelListener implements DialogInterface.OnCancelListener {
    final Audio83291 audio;

    TrackInfoCancelListener(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        audio.showingTrackInfo = false;
    }
}
