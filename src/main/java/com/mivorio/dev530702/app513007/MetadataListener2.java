/*
 * Callback that receives the TrackInfo read by MetadataTask, on the main thread.
 */
package com.mivorio.dev530702.app513007;

public interface MetadataListener2 {
 void onMetadataLoaded(TrackInfo metadata);
}
