/*
 * Dismisses dialog 3 on Audio83274 and shows a long toast reporting that track info was
 * unavailable.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorToastTwo implements Runnable {
    final Audio83274 audio;

    TrackInfoErrorToastTwo(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
