/*
 * Removes dialog 3 and shows a long toast saying track info could not be obtained, with Audio83291
 * serving as the toast's Context.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class NoTrackInfoRunnable implements Runnable {
    final Audio83291 audio;

    NoTrackInfoRunnable(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info,
                Toast.LENGTH_LONG).show();
    }
}
