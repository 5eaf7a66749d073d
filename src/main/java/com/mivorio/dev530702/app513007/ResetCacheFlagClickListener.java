/*
 * Clears dialogShowing on the Audio83283 activity when any dialog button is clicked; whichButton
 * is ignored, so every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

// Inner click listener to reset dialog flag
final class ResetCacheFlagClickListener implements DialogInterface.OnClickListener {
    final Audio83283 activity;
    
    ResetCacheFlagClickListener(Audio83283 audio) {
        this.activity = audio;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        this.activity.dialogShowing = false;
    }
}
