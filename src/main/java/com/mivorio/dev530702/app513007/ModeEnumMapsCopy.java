/*
 * Fills four int arrays, one each for PlayOrder, StorageError, PlaybackState and RepeatMode. Each
 * maps a constant's ordinal to a case number from 1 upward, so a switch can branch on
 * table[constant.ordinal()]. Arrays get one slot per value of their enum, and slots never assigned
 * read 0. Every store is guarded on its own: a NoSuchFieldError for a constant that no longer
 * exists is caught and skipped, so that slot stays 0 and the remaining stores still run.
 */
package com.mivorio.dev530702.app513007;

final class ModeEnumMapsCopy {

    // Ordinal lookup tables for switches over the player enums
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$StorageError;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState;
    static final int[] $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode;

    static {
        try {
            // Example: with SEQUENTIAL at ordinal 0 and SHUFFLE at ordinal 1, the table becomes
            // {1, 2}.
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError1) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError2) {
        }
        // StorageError numbers are ERROR_SAVING 1, ERROR_LOADING 2, ERROR_EXPANDING 3. The array
        // is sized from StorageError.values(), not from the number of assignments.
        $SwitchMap$com$mivorio$dev530702$app513007$StorageError = new int[StorageError.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError3) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError4) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$StorageError[StorageError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError5) {
        }
        // PlaybackState numbers run Preparing 1, Stopped 2, Playing 3, Paused 4, independent of
        // the enum's declaration order.
        $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState = new int[PlaybackState.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError6) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError7) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError8) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$PlaybackState[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError localNoSuchFieldError9) {
        }
        // RepeatMode gets OFF 1, ONE_TRACK 2 and ALL_TRACKS 3; the static block finishes before
        // any table can be read.
        $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError localNoSuchFieldError10) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError localNoSuchFieldError11) {
        }
        try {
            $SwitchMap$com$mivorio$dev530702$app513007$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError localNoSuchFieldError12) {
        }
    }
}
