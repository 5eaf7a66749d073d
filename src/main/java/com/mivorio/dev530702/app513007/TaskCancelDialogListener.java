/*
 * On cancel of the dialog, cancels the player's loadTask with interruption allowed, calls
 * access$5300 and access$5000, and removes dialog 3; if loadTask is null, nothing happens.
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class TaskCancelDialogListener implements DialogInterface.OnCancelListener {
    final Audio83286 player;

    TaskCancelDialogListener(final Audio83286 player) {
        this.player = player;
    }

    @Override
    public final void onCancel(final DialogInterface dlg) {
        if (this.player.loadTask != null) {
            this.player.loadTask.cancel(true);
            Audio83286.access$5300(this.player);
            Audio83286.access$5000(this.player);
            this.player.removeDialog(3);
        }
    }
}
