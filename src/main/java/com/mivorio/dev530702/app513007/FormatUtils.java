/*
 * Formats millisecond durations as clock text and keeps two parallel byte-unit tables.
 */
package com.mivorio.dev530702.app513007;

public final class FormatUtils {
    /**
     * unitFactors and unitNames are parallel arrays, so each name's byte factor sits at the same
     * index.
     */
    static final long[] unitFactors;
    static final String[] unitNames;

    static {
        unitNames = new String[]{"TB", "GB", "MB", "KB", "bytes"};
        unitFactors = new long[]{1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
    }

    /**
     * Truncates to whole seconds. For example, 3725000 ms gives 1:02:05, 65000 ms gives 1:05, and
     * anything under 1000, including negative values, gives 0:00.
     */
    public static String formatDuration(final int millisPosition) {
        int seconds = millisPosition / 1000;

        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
        } else if (seconds > 0) {
            return String.format("%d:%02d", seconds / 60, seconds % 60);
        } else {
            return "0:00";
        }
    }
}
