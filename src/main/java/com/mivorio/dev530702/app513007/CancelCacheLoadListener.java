/*
 * When the loading dialog is cancelled, this cancels the Audio83283 refreshTask with cancel(true),
 * calls resetState and resetLoading, and removes dialog 3. With no refreshTask, the cancel does
 * nothing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class CancelCacheLoadListener implements DialogInterface.OnCancelListener {
    final Audio83283 activity;
    
    CancelCacheLoadListener(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        if (this.activity.refreshTask != null) {
            this.activity.refreshTask.cancel(true);
            Audio83283.resetState(this.activity);
            Audio83283.resetLoading(this.activity);
            this.activity.removeDialog(3);
        }
    }
}
