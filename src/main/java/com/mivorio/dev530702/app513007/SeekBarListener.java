/*
 * Listens to Audio83304's seek bar. Only user drags act: they seek the player when canSeek()
 * allows it and update the position text. Touch start and stop are ignored.
 */
package com.mivorio.dev530702.app513007;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final Audio83304 audio;

    SeekBarListener(Audio83304 audio) {
        this.audio = audio;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBarWidget, int progress, boolean fromUser) {
        // Changes made by code, such as the progress updater's setProgress, are skipped because
        // fromUser is false.
        if (fromUser && (audio.audioService != null)) {
            if (audio.canSeek()) {
                audio.audioService.seekTo(progress);
            }
            // The text follows the drag even when seeking is refused, so it can differ from the
            // real playback position.
            audio.setPositionText(Audio83304.access$3000(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBarWidget) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBarWidget) {}
}
