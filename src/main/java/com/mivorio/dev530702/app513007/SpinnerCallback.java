package com.mivorio.dev530702.app513007;

import android.view.View;

// Toggles the visibility of the current-time view on each run
final class SpinnerCallback implements Runnable {
    final Audio83291 audio;
    private boolean timeShown;

    SpinnerCallback(Audio83291 audio) {
        this.audio = audio;
    }

    @Override
    public final void run() {
        if (audio.timeCurrent != null) {
            // timeShown serves as the blink phase. True shows the view, and each run flips it,
            // so visibility alternates.
            if (timeShown) {
                audio.timeCurrent.setVisibility(View.VISIBLE);
            } else {
                audio.timeCurrent.setVisibility(View.INVISIBLE);
            }
            timeShown = !timeShown;
        }
    }
}
