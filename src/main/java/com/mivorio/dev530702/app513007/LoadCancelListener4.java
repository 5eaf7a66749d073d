/*
 * Clears the Audio83285 infoDialogShown flag when the dialog is cancelled, for example with the
 * back key, so it no longer counts as shown.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class LoadCancelListener4 implements DialogInterface.OnCancelListener {
    final Audio83285 player;

    LoadCancelListener4(final Audio83285 player) {
        this.player = player;
    }

    @Override
    public final void onCancel(final DialogInterface dlg) {
        this.player.infoDialogShown = false;
    }
}
