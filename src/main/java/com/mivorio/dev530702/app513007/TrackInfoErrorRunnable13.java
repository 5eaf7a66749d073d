/*
 * Removes dialog 3 and shows the unable_to_get_track_info message on Audio83285 as a toast with
 * duration 1, which is Toast.LENGTH_LONG.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable13 implements Runnable {
    final Audio83285 player;

    TrackInfoErrorRunnable13(final Audio83285 player) {
        this.player = player;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Toast.makeText(this.player, R.string.unable_to_get_track_info, 1).show();
    }
}
