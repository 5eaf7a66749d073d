/*
 * Clears infoDialogShown when a button on the Audio83263 info dialog is clicked, whatever the
 * button id.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ResetFlagClickListener implements DialogInterface.OnClickListener {
    final Audio83263 activity;

    ResetFlagClickListener(Audio83263 audio83263) {
        this.activity = audio83263;
    }

    public final void onClick(DialogInterface dialog, int id) {
        this.activity.infoDialogShown = false;
    }
}
