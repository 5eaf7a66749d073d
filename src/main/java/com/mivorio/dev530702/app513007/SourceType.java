package com.mivorio.dev530702.app513007;

/**
 * setDataSource assigns PATH_OR_URL. Only that kind can count as a remote source.
 */
public enum SourceType {
 NONE,
 FILE_DESCRIPTOR,
 PATH_OR_URL,
 CONTENT_URI
}
