/*
 * Reports that track info could not be loaded on an Audio83263 screen by closing the loading
 * dialog and showing a long toast.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

final class TrackInfoErrorRunnable8 implements Runnable {
    final Audio83263 activity;

    TrackInfoErrorRunnable8(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void run() {
        // The loading dialog is dismissed first so the error toast is not left behind an open
        // progress dialog.
        this.activity.removeDialog(3);
        Toast.makeText(this.activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
