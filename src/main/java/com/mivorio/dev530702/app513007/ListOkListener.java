/*
 * Clears the owner's infoDialogShown flag when a dialog button is clicked, whichever button it is.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ListOkListener implements DialogInterface.OnClickListener {
    final Audio83295 audio;

    ListOkListener(Audio83295 audio) {
        this.audio = audio;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.audio.infoDialogShown = false;
    }
}
