/*
 * Holds four int arrays, one each for PlayOrder, StorageError, PlaybackState and RepeatMode. Each
 * is indexed by a constant's ordinal and holds a case number from 1 upward. A switch over one of
 * these enums looks up array[value.ordinal()] and branches on that number.
 */
package com.mivorio.dev530702.app513007;

final class PlaybackEnumMapsCopy {

    /**
     * Each array is sized from values().length, giving one slot per constant. Any constant not
     * assigned below keeps 0, which matches no numbered case.
     */
    static final int[] PlayOrders = new int[PlayOrder.values().length];
    static final int[] StorageErrors;
    static final int[] PlaybackStates;
    static final int[] RepeatModes;

    // Switch lookup tables for the enums used by Audio83304
    static {
        // NoSuchFieldError is caught separately for each constant. A constant missing from the
        // enum at run time then only leaves its slot at 0 instead of failing class initialization.
        try {
            PlayOrders[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        
        try {
            PlayOrders[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        
        // The later arrays are created inside the static block, each just before its entries are
        // filled. For example, StorageError.ERROR_EXPANDING maps to 3 and PlaybackState.Preparing
        // maps to 1.
        StorageErrors = new int[StorageError.values().length];

        try {
            StorageErrors[StorageError.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        
        try {
            StorageErrors[StorageError.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        
        try {
            StorageErrors[StorageError.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        
        PlaybackStates = new int[PlaybackState.values().length];

        try {
            PlaybackStates[PlaybackState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        
        try {
            PlaybackStates[PlaybackState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        
        try {
            PlaybackStates[PlaybackState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        
        try {
            PlaybackStates[PlaybackState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        
        RepeatModes = new int[RepeatMode.values().length];

        try {
            RepeatModes[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        
        try {
            RepeatModes[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        
        try {
            RepeatModes[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        
    }
}
