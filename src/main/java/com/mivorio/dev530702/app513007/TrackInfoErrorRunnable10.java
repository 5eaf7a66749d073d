/*
 * Removes dialog 3 and shows a long toast from R.string.unable_to_get_track_info. No other
 * activity state changes, so infoDialogShown keeps its value.
 */
package com.mivorio.dev530702.app513007;

import android.widget.Toast;

/**
 * Runnable to dismiss dialog and show error toast.
 */
final class TrackInfoErrorRunnable10 implements Runnable {
    final Audio83276 activity;

    TrackInfoErrorRunnable10(final Audio83276 activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Toast.makeText(activity, R.string.unable_to_get_track_info, Toast.LENGTH_LONG).show();
    }
}
