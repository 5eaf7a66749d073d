/*
 * Removes dialog 3, then shows the unable_to_get_track_info string as a toast; duration 1 is
 * Toast.LENGTH_LONG.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class ListTrackErrorToast implements Runnable {
    final Audio83295 audio;

    ListTrackErrorToast(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, 1).show();
    }
}
