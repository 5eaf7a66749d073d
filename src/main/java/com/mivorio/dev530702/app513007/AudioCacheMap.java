package com.mivorio.dev530702.app513007;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The audio cache as a map from each track's URI to its CacheItem. Downloads go to the app's
 * folder on external storage. It is handed between the services as a Parcelable and kept in a
 * cache file by AudioCacheSaver and AudioCacheLoader.
 */
public final class AudioCacheMap implements AudioCacheStore, Parcelable {
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	private final HashMap<String, CacheItem> items = new HashMap<String, CacheItem>();
	private CacheListener listener;

	public AudioCacheMap() {
	}

	// The track's item, added to the cache when it is not there yet
	private CacheItem put(String fromUri) {
		CacheItem item = items.get(fromUri);
		if (item == null) {
			item = new CacheItem();
			items.put(fromUri, item);
		}
		return item;
	}

	@Override
	public final CacheItem getItem(String fromUri) {
		CacheItem item = items.get(fromUri);
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public final CacheState getStatus(String fromUri) {
		return getItem(fromUri).status;
	}

	// "" for a track the cache does not hold
	@Override
	public final String getFilePath(String fromUri) {
		return getItem(fromUri).path;
	}

	// The URI with every character that is unsafe in a file name, and every underscore, written as
	// an underscore and four hex digits of its code, so names stay apart
	@Override
	public final String getFileName(String fromUri) {
		StringBuilder name = new StringBuilder(fromUri.length());
		for (int i = 0; i < fromUri.length(); i++) {
			char c = fromUri.charAt(i);
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '.' || c == '-') {
				name.append(c);
			} else {
				name.append('_').append(Integer.toHexString(0x10000 | c).substring(1));
			}
		}
		return name.toString();
	}

	@Override
	public final String getTempPath(String fromUri) {
		return new File(getCacheDirPath(), getFileName(fromUri)).getPath();
	}

	@Override
	public final String getCacheDirPath() {
		return new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.mivorio.dev530702.app513007/cache/audio").getPath();
	}

	@Override
	public final boolean contains(String fromUri) {
		return items.containsKey(fromUri);
	}

	@Override
	public final boolean isCached(String fromUri) {
		return getItem(fromUri).cached;
	}

	@Override
	public final void setListener(CacheListener l) {
		this.listener = l;
	}

	@Override
	public final void setCached(String fromUri, boolean value) {
		put(fromUri).cached = value;
	}

	// The listener hears of a change of state only
	@Override
	public final void setStatus(String fromUri, CacheState status) {
		CacheItem item = put(fromUri);
		if (item.status != status) {
			item.status = status;
			if (listener != null) {
				listener.onStatusChanged(fromUri, status);
			}
		}
	}

	@Override
	public final void setProgress(String fromUri, int progress) {
		put(fromUri).progress = progress;
	}

	@Override
	public final void setPath(String fromUri, String path) {
		put(fromUri).path = path;
	}

	@Override
	public final void setStatusProgress(String fromUri, int progress, CacheState status) {
		setProgress(fromUri, progress);
		setStatus(fromUri, status);
	}

	// The cache file: the number of tracks, then each track's URI and item
	final void write(DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		for (Map.Entry<String, CacheItem> entry : items.entrySet()) {
			CacheItem item = entry.getValue();
			out.writeUTF(entry.getKey());
			out.writeUTF(item.path);
			out.writeBoolean(item.cached);
			out.writeUTF(item.status.name());
			out.writeInt(item.progress);
		}
	}

	static AudioCacheMap read(DataInputStream in) throws IOException {
		AudioCacheMap cache = new AudioCacheMap();
		for (int i = in.readInt(); i > 0; i--) {
			CacheItem item = cache.put(in.readUTF());
			item.path = in.readUTF();
			item.cached = in.readBoolean();
			item.status = CacheState.valueOf(in.readUTF());
			item.progress = in.readInt();
		}
		return cache;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// The layout of ParcelMaps: the URIs, then a bundle of their items
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelMaps.writeMap(items, dest);
	}

	public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
		@Override
		@SuppressWarnings("unchecked")
		public AudioCacheMap createFromParcel(Parcel in) {
			AudioCacheMap cache = new AudioCacheMap();
			cache.items.putAll(ParcelMaps.readMap(in, CacheItem.class));
			return cache;
		}

		@Override
		public AudioCacheMap[] newArray(int size) {
			return new AudioCacheMap[size];
		}
	};
}
