/*
 * Clears the Audio83286 infoDialogShown flag when any dialog button is clicked. The button index
 * is ignored, so every button has the same effect.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LoadDismissDialogListener implements DialogInterface.OnClickListener {
    final Audio83286 player;

    LoadDismissDialogListener(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void onClick(final DialogInterface dlg, final int btn) {
        this.player.infoDialogShown = false;
    }
}
