package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

// Inner listener to reset dialog flag when the dialog is cancelled
final class DismissFlagListener implements DialogInterface.OnCancelListener {
    final Audio83282 activity;
    
    DismissFlagListener(Audio83282 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        // Cancelling clears the flag set before showDialog(2), keeping it in step with the screen.
        this.activity.dialogShowing = false;
    }
}
