/*
 * Callback receiving a song title and station name, either possibly empty.
 */
package com.mivorio.dev530702.app513007;

public interface MetadataListener {
    void onMetadata(String songName, String stationName);
}
