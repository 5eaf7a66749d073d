/*
 * Removes dialog 3, passes the item and its TrackInfo2 to access$3200, and calls access$4600. It
 * then sets infoDialogShown and shows dialog 2. Last, it calls access$4100 with the item's URL,
 * after the dialog has been requested.
 */
package com.mivorio.dev530702.app513007;

final class TrackStartRunnable3 implements Runnable {
    final Audio83286 player;
    final AudioItem item;
    final TrackInfo2 result;

    TrackStartRunnable3(final Audio83286 player, final AudioItem item, final TrackInfo2 result) {
        this.player = player;
        this.item = item;
        this.result = result;
    }

    @Override
    public final void run() {
        this.player.removeDialog(3);
        Audio83286.access$3200(this.player, this.item, this.result);
        Audio83286.access$4600(this.player);
        this.player.infoDialogShown = true;
        this.player.showDialog(2);
        Audio83286.access$4100(this.player, this.item.getUrl());
    }
}
