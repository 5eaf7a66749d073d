/*
 * Holds a fetched title and station name, both defaulting to empty strings.
 */
package com.mivorio.dev530702.app513007;

final class MetadataResult {
    String title;
    String stationName;

    MetadataResult() {
        title = "";
        stationName = "";
    }
}
