/*
 * Clears dialogShowing on the Audio83283 activity when a dialog is cancelled, so the activity no
 * longer records the dialog as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

// Inner listener to dismiss dialog flag
final class DismissCacheFlagListener implements DialogInterface.OnCancelListener {
    final Audio83283 activity;
    
    DismissCacheFlagListener(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.dialogShowing = false;
    }
}
