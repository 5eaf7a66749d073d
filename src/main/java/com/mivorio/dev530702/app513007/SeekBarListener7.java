/*
 * Reacts only to user drags while a service is bound: it seeks when canControlPlayback allows and
 * updates the time label in either case; the touch start and stop callbacks do nothing.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener7 implements SeekBar.OnSeekBarChangeListener {
    final Audio83274 audio;

    SeekBarListener7(Audio83274 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && audio.service != null) {
            if (audio.canControlPlayback()) {
                audio.service.seekTo(progress);
            }
            // The label is updated even when seeking is not allowed, so it always shows the
            // dragged position.
            audio.setTimeText(Audio83274.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
