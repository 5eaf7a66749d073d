package com.mivorio.dev530702.app513007;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One track in the audio cache: the path of its file, whether the file is there, and the state
 * and progress of its download.
 */
public final class CacheItem implements Parcelable {
	private static final CacheItem EMPTY = new CacheItem();

	String path = "";
	boolean cached;
	CacheState status = CacheState.NONE;
	int progress;

	// Stands for a track the cache does not hold; it is never put in a cache.
	static CacheItem empty() {
		return EMPTY;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(path);
		dest.writeInt(cached ? 1 : 0);
		dest.writeString(status.name());
		dest.writeInt(progress);
	}

	public static final Parcelable.Creator<CacheItem> CREATOR = new Parcelable.Creator<CacheItem>() {
		@Override
		public CacheItem createFromParcel(Parcel in) {
			CacheItem item = new CacheItem();
			item.path = in.readString();
			item.cached = in.readInt() != 0;
			item.status = CacheState.valueOf(in.readString());
			item.progress = in.readInt();
			return item;
		}

		@Override
		public CacheItem[] newArray(int size) {
			return new CacheItem[size];
		}
	};
}
