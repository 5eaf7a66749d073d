/*
 * Fills four ordinal-to-case-number tables, for PlayOrder, PlaylistError, PlaybackState and
 * RepeatMode, numbering each listed constant from 1 in the order written here. Branching code can
 * look up a constant's ordinal and get a stable number that does not change if the enum is
 * reordered. The tables are filled once, when the class first loads, and ordinals not listed keep
 * the value 0.
 */
package com.mivorio.dev530702.app513007;

final class AudioEnumSwitchMapCopy {
    /**
     * One slot per ordinal, so indexing with any PlayOrder constant stays in bounds.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

    static {
        // A NoSuchFieldError for one constant is swallowed, which leaves that entry at 0 and lets
        // the rest of the initializer run.
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError = new int[PlaylistError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        // RepeatMode gets OFF 1, ONE_TRACK 2 and ALL_TRACKS 3.
        $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
