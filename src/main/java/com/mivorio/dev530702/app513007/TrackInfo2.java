package com.mivorio.dev530702.app513007;

/**
 * Status of a live stream as its server reports it: current song, online status, listener counts
 * and bitrate. empty() is one shared instance that callers compare by reference.
 */
public class TrackInfo2 {

	private static final TrackInfo2 EMPTY = new TrackInfo2("", 0, 0, 0, 0, 0, 0);

	private final String songTitle;
	private final int status;
	private final int currentListeners;
	private final int uniqueListeners;
	private final int peakListeners;
	private final int maxListeners;
	private final int bitrate;

	TrackInfo2(String songTitle, int status, int currentListeners, int uniqueListeners, int peakListeners, int maxListeners, int bitrate) {
		this.songTitle = (songTitle != null) ? songTitle : "";
		this.status = status;
		this.currentListeners = currentListeners;
		this.uniqueListeners = uniqueListeners;
		this.peakListeners = peakListeners;
		this.maxListeners = maxListeners;
		this.bitrate = bitrate;
	}

	public static TrackInfo2 empty() {
		return EMPTY;
	}

	// Never null
	public String getSongTitle() {
		return songTitle;
	}

	// Non-zero when the stream is online
	public int getStatus() {
		return status;
	}

	public int getCurrentListeners() {
		return currentListeners;
	}

	public int getUniqueListeners() {
		return uniqueListeners;
	}

	public int getPeakListeners() {
		return peakListeners;
	}

	public int getMaxListeners() {
		return maxListeners;
	}

	public int getBitrate() {
		return bitrate;
	}
}
