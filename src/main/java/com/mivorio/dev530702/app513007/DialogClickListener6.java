/*
 * Clears the activity's dialogActive flag when a dialog button is clicked, whichever button the
 * which argument names.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class DialogClickListener6 implements DialogInterface.OnClickListener {
    
    final Audio83279 activity;
    
    DialogClickListener6(final Audio83279 activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
	activity.dialogActive = false;
    }
}
