/*
 * Any dialog button press resets Audio83262.trackInfoShown to false, undoing the flag set just
 * before showDialog(2).
 */
package com.mivorio.dev530702.app513007;

import android.content.DialogInterface;

final class ClickListener2 implements DialogInterface.OnClickListener {
    final Audio83262 audio;


    ClickListener2(final Audio83262 audio) {
        this.audio = audio;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.audio.trackInfoShown = false;
    }
}
