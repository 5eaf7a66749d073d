package com.mivorio.dev530702.app513007;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track of a playlist. An asset's URI is relative to the playlist's folder; other URIs are
 * absolute URLs. Parcelable, so it travels in Bundles and Intents.
 */
public class AudioItem implements Parcelable {

	private final String uri;
	private final String title;
	private final String description;
	private final TrackType type;
	private final String artist;
	private final String album;
	private final String year;

	AudioItem(String uri, String title, String description, TrackType type, String artist, String album, String year) {
		this.uri = uri;
		this.title = title;
		this.description = description;
		this.type = type;
		this.artist = artist;
		this.album = album;
		this.year = year;
	}

	public String getUri() {
		return uri;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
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

	public TrackType getType() {
		return type;
	}

	// Key under which the cache keeps the track and its resume position
	public String getKey() {
		return uri;
	}

	public boolean isAsset() {
		return type == TrackType.ASSET;
	}

	// Only remote files can be downloaded; assets are local and streams never end
	public boolean isCacheable() {
		return type == TrackType.REMOTE;
	}

	// Shared text ends with the URI for anything that is not a private asset
	public boolean includesLink() {
		return type != TrackType.ASSET;
	}

	/**
	 * True when both items are present and name the same URI and title.
	 */
	public static boolean isSame(AudioItem a, AudioItem b) {
		return (a != null) && (b != null) && equal(a.uri, b.uri) && equal(a.title, b.title);
	}

	static boolean equal(String a, String b) {
		return (a == null) ? (b == null) : a.equals(b);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(uri);
		out.writeString(title);
		out.writeString(description);
		out.writeString(type.name());
		out.writeString(artist);
		out.writeString(album);
		out.writeString(year);
	}

	public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
		@Override
		public AudioItem createFromParcel(Parcel in) {
			return new AudioItem(in.readString(), in.readString(), in.readString(), TrackType.valueOf(in.readString()),
					in.readString(), in.readString(), in.readString());
		}

		@Override
		public AudioItem[] newArray(int size) {
			return new AudioItem[size];
		}
	};
}
