/*
 * Clicking any dialog button, regardless of which, does nothing but set the activity's dialogOpen
 * flag to false.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaylistClickListener implements DialogInterface.OnClickListener {
    final Audio83281 activity;
    PlaylistClickListener(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialogOpen = false;
    }
}
