/*
 * Holds four lookup tables, one per enum, each indexed by a constant's ordinal and holding a case
 * number starting at 1. A switch can then branch on fixed ints for PlayOrder, CacheError,
 * PlaybackState and RepeatMode. Each array is sized from values().length, so an unlisted constant
 * keeps 0 and matches no numbered case. Every store has its own NoSuchFieldError catch, so a
 * constant missing from its enum skips only that entry.
 */
package com.mivorio.dev530702.app513007;

final class EnumSwitchMaps1 {
    /**
     * PlayOrder: SEQUENTIAL maps to 1 and SHUFFLE to 2, stored at each constant's ordinal.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder;
    /**
     * CacheError: ERROR_SAVING is 1, ERROR_LOADING is 2 and ERROR_EXPANDING is 3.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$CacheError;
    /**
     * PlaybackState: Preparing 1, Stopped 2, Playing 3, Paused 4. If Paused had ordinal 0, slot 0
     * would hold 4, because case numbers follow this list, not the ordinals.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
    /**
     * RepeatMode: OFF is 1, ONE_TRACK is 2 and ALL_TRACKS is 3.
     */
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

    static {
        // All four tables are filled once, when the class is first initialized.
        $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        $SwitchMap$com$mivorio$dev530702$app513007$CacheError = new int[CacheError.values().length];
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$CacheError[CacheError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError ex) {}
        $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {}
        try {
            EnumSwitchMaps1.$SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError ex) {}
    }
}
