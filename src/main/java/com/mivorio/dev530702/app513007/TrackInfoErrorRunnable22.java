/*
 * Closes dialog 3 and shows a long toast saying the track info could not be loaded. It must run on
 * the UI thread.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable22 implements Runnable {
    final Audio83262 audio;


    TrackInfoErrorRunnable22(final Audio83262 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        this.audio.removeDialog(3);
        Toast.makeText(this.audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
