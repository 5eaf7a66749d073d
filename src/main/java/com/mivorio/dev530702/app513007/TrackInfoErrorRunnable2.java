package com.mivorio.dev530702.app513007;

import android.widget.Toast;

/**
 * Runnable that displays a "unable to get track info" toast and dismisses the progress dialog.
 */
final class TrackInfoErrorRunnable2 implements Runnable {

    final Audio83306 audio;

    TrackInfoErrorRunnable2(Audio83306 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        // Removes dialog 3 even though no info dialog follows; only the toast reports the failure.
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
