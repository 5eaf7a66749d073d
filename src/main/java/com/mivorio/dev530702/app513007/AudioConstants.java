package com.mivorio.dev530702.app513007;

/**
 * Holds the shared UtilityHolder instance.
 */
final class AudioConstants {

    /**
     * Created once when the class first loads and shared by all callers.
     */
    public static final UtilityHolder instance = new UtilityHolder((byte) 0);
}
