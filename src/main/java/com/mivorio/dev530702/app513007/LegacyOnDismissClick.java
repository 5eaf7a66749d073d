/*
 * Clears infoDialogShown on any dialog button click; which is ignored, so every button has the
 * same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LegacyOnDismissClick implements DialogInterface.OnClickListener {
    final Audio83310 activity;

    LegacyOnDismissClick(Audio83310 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.infoDialogShown = false;
    }
}
