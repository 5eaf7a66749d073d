/*
 * Clears the activity's dialogActive flag when a dialog is cancelled, so the activity no longer
 * treats the dialog as showing.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogCancelListener9 implements DialogInterface.OnCancelListener {
    
    final Audio83279 activity;
    
    DialogCancelListener9(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
	activity.dialogActive = false;
    }
}
