/*
 * Holds four int tables, for PlaybackOrder, CacheError, PlaybackState and RepeatMode, each indexed
 * by a constant's ordinal and holding a case number from 1 up in the order listed here. Branching
 * on table[value.ordinal()] gives fixed numbers that do not move when the enum's constants are
 * reordered. All tables are filled once, when the class is first loaded.
 */
package com.mivorio.dev530702.app513007;

/**
 * Ordinal tables for switch statements over the player enums.
 */
final class LegacyEnumSwitchMaps {
    /**
     * Sized from values().length, so every ordinal is a valid index; any slot not assigned below
     * stays 0, which matches no case number.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackOrder = new int[PlaybackOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$CacheError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

    static {
        // Each assignment has its own try, so a constant missing from the enum at run time raises
        // NoSuchFieldError for that slot alone and the rest are still filled.
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackOrder[PlaybackOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackOrder[PlaybackOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // The other three tables are created inside the static block just before their entries are
        // written; ERROR_LOADING, for instance, maps to 2 whatever its ordinal is.
        $SwitchMap$com$mivorio$dev530702$app513007$CacheError = new int[CacheError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
        try {
            // PlaybackState maps Preparing to 1, Stopped to 2, Playing to 3 and Paused to 4; a
            // constant not listed keeps 0.
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
