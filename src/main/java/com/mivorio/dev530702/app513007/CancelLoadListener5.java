/*
 * On dialog cancel, stops the Audio83282 refreshTask with cancel(true), runs resetState then
 * resetLoading, and removes dialog 3. If no refreshTask exists, none of these steps run, and
 * removeDialog(3) is skipped as well.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

// Inner listener to handle cancel during track load
final class CancelLoadListener5 implements DialogInterface.OnCancelListener {
    final Audio83282 activity;
    
    CancelLoadListener5(Audio83282 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.refreshTask != null) {
            this.activity.refreshTask.cancel(true);
            Audio83282.resetState(this.activity);
            Audio83282.resetLoading(this.activity);
            this.activity.removeDialog(3);
        }
    }
}
