/*
 * Clears Audio83291's showingTrackInfo flag when any dialog button is clicked, because which is
 * ignored.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TrackInfoOkListener implements DialogInterface.OnClickListener {
    final Audio83291 audio;

    TrackInfoOkListener(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        audio.showingTrackInfo = false;
    }
}
