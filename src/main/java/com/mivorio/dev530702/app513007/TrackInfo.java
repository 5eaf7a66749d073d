package com.mivorio.dev530702.app513007;

/**
 * Tags read from a track file. Built by MetadataBuilder, whose fields are never null; empty() is
 * the result when nothing could be read.
 */
public class TrackInfo {

	private static final TrackInfo EMPTY = new TrackInfo(new MetadataBuilder(), (byte) 0);

	private final String title;
	private final String artist;
	private final String album;
	private final String year;

	TrackInfo(MetadataBuilder builder, byte unused) {
		this.title = builder.title;
		this.artist = builder.artist;
		this.album = builder.album;
		this.year = builder.year;
	}

	public static TrackInfo empty() {
		return EMPTY;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getYear() {
		return year;
	}
}
