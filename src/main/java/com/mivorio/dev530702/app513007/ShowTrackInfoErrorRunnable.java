/*
 * Removes dialog 3 and shows a long toast with the unable_to_get_track_info string. Both calls
 * belong on the main thread, so run it there.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class ShowTrackInfoErrorRunnable implements Runnable {

    final Audio83303 audio;

    ShowTrackInfoErrorRunnable(Audio83303 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        audio.removeDialog(3);
        Toast.makeText(audio, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
