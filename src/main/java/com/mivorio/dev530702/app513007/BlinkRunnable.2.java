/*
 * Toggles timeDisplay between visible and invisible on each run, tracking the state in timeHidden.
 * Nothing happens while timeDisplay is null.
 */
package com.mivorio.dev530702.app513007;

import android.view.View;

final class BlinkRunnable implements Runnable {

    final Audio83304 audio;

    BlinkRunnable(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.timeDisplay != null) {
            if (audio.timeHidden) {
                audio.timeDisplay.setVisibility(View.VISIBLE);
            } else {
                audio.timeDisplay.setVisibility(View.INVISIBLE);
            }
            // The flag flips after the visibility is set, so timeHidden always matches what was
            // just applied.
            audio.timeHidden = !audio.timeHidden;
        }
    }
}
