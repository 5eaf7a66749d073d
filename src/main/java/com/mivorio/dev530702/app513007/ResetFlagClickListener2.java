/*
 * Resets dialogShowing on the Audio83282 activity for any dialog button click; the whichButton
 * value is not consulted, so all buttons behave alike.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

// Inner click listener to reset dialog flag
final class ResetFlagClickListener2 implements DialogInterface.OnClickListener {
    final Audio83282 activity;
    
    ResetFlagClickListener2(Audio83282 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.dialogShowing = false;
    }
}
