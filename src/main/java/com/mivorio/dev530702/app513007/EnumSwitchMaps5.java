/*
 * Lookup tables for switches over the PlayOrder, PlaylistError, PlaybackState and RepeatMode
 * enums. Each table is indexed by a constant's ordinal and holds a case number starting at 1, so a
 * switch can branch on a plain int, while slots left at 0 match no case. The tables are filled
 * once in the static initializer when the class is first used.
 */
package com.mivorio.dev530702.app513007;

final class EnumSwitchMaps5 {
    /**
     * Sized from values().length at run time, so the array always has one slot per constant that
     * currently exists.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

    static {
        // Each assignment sits in its own try so that a missing constant raises NoSuchFieldError
        // only for its slot, which stays 0, instead of failing the whole class initialization.
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e2) {
        }
        // Each table is created just before it is filled; an ordering slip would leave a null
        // table and the first write would throw.
        $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError = new int[PlaylistError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e3) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e4) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaylistError[PlaylistError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e5) {
        }
        // Preparing, Stopped, Playing and Paused map to cases 1 to 4 in that order, regardless of
        // their ordinals.
        $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e6) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e7) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e8) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e9) {
        }
        // OFF, ONE_TRACK and ALL_TRACKS map to cases 1 to 3.
        $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e10) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e11) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e12) {
        }
    }
}
