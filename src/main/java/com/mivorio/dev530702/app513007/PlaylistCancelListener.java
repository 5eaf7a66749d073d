/*
 * Cancelling the attached dialog only resets the activity's dialogOpen flag to false, matching
 * what PlaylistClickListener does on a click.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class PlaylistCancelListener implements DialogInterface.OnCancelListener {
    final Audio83281 activity;
    PlaylistCancelListener(Audio83281 audio83281) {
        activity = audio83281;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.dialogOpen = false;
    }
}
