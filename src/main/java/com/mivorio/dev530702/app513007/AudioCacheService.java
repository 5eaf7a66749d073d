/*
 * Android service that keeps a map of audio cache entries keyed by source URI. It starts downloads
 * and deletions, saves and loads the map through helper services, and announces outcomes with
 * broadcasts. onCreate registers three receivers that feed FileDownloader, AudioCacheSaver and
 * AudioCacheLoader results back into the shared fields cache, saving/savingFile,
 * loading/loadingFile, pendingLoad and loadedFile. Switching cache files takes two phases:
 * requestLoad saves the current file first, and the saver receiver then starts the queued load.
 * The AudioCacheStore methods delegate to the current cache and return neutral values once
 * onDestroy has set it to null.
 */
package com.mivorio.dev530702.app513007;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.io.File;
import java.util.ArrayList;

public class AudioCacheService extends Service implements
		AudioCacheStore {
	public static final String extraFileName = "com.mivorio.dev530702.app513007.extra.FILENAME";
	public static final String StartAction = "com.mivorio.dev530702.app513007.AudioCache.action.START";
	public static final String DownloadAction = "com.mivorio.dev530702.app513007.AudioCache.action.DOWNLOAD";
	public static final String DeleteAction = "com.mivorio.dev530702.app513007.AudioCache.action.DELETE";
	public static final String SaveCacheAction = "com.mivorio.dev530702.app513007.AudioCache.action.SAVE_CACHE";
	public static final String LoadCacheAction = "com.mivorio.dev530702.app513007.AudioCache.action.LOAD_CACHE";

	private final String DownloadedAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.DOWNLOADED";
	private final String DownloadingAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.DOWNLOADING";
	private final String DeletedAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.DELETED";
	private final String AlreadyInCacheAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.ALREADY_IN_CACHE";
	private final String StatusChangeAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.STATUS_CHANGE";
	private final String ErrorAction = "com.mivorio.dev530702.app513007.AudioCache.broadcast.ERROR";

	public static final String extraFromUri = "com.mivorio.dev530702.app513007.extra.FROM_URI";
	public static final String extraToPath = "com.mivorio.dev530702.app513007.extra.TO_PATH";
	public static final String extraStatus = "com.mivorio.dev530702.app513007.extra.STATUS";
	public static final String extraOverwrite = "com.mivorio.dev530702.app513007.extra.OVERWRITE";
	public static final String extraAutoplay = "com.mivorio.dev530702.app513007.extra.AUTOPLAY";
	public static final String extraFile = "com.mivorio.dev530702.app513007.extra.FILE";
	public static final String extraErrorMessage = "com.mivorio.dev530702.app513007.extra.ERROR_MESSAGE";

	/**
	 * Only the loader receiver sets this field, on a successful load. The cache is saved back
	 * under this name on destroy and before a switch to another file.
	 */
	String loadedFile = "";
	/**
	 * These describe the one save in flight. saveCache refuses to start a second save of
	 * savingFile, and the saver receiver matches results against it.
	 */
	boolean saving;
	String savingFile;
	boolean loading;
	String loadingFile;
	/**
	 * Holds the file queued by requestLoad, to be loaded once the current save ends; "" means
	 * nothing is queued.
	 */
	String pendingLoad = "";

	/**
	 * Starts as an empty map, is replaced whole by a loaded map, and is set to null in onDestroy,
	 * so every delegating method checks for null.
	 */
	AudioCacheStore cache = new AudioCacheMap();

	/**
	 * setListener stores this field; nothing here passes it on to cache.
	 */
	CacheListener listener;
	private AudioCacheService$FileDownloaderReceiver downloaderReceiver;
	private AudioCacheService$AudioCacheSaverReceiver saverReceiver;
	private AudioCacheService$AudioCacheLoaderReceiver loaderReceiver;

	private final Handler handler = new Handler();

	@Override
	public void onCreate() {
		ConnectivityHelper.init(this);
		// A null map or the static EMPTY instance is replaced by a new map, so the listener and
		// later writes never land on the shared EMPTY object.
		if (cache == null) {
			cache = new AudioCacheMap();
		}
		if (cache == AudioCacheMap.EMPTY) {
			cache = new AudioCacheMap();
		}
		
		cache.setListener(new ServiceCacheListener(this));

		// Each receiver is created only if absent. The save and load fields are reset together
		// with their receiver, so each starts idle.
		if (downloaderReceiver == null) {
			IntentFilter filter = new IntentFilter(FileDownloader.BROADCAST_DOWNLOADED);
			filter.addAction(FileDownloader.BROADCAST_DOWNLOADING);
			filter.addAction(FileDownloader.BROADCAST_CANCELLED);
			filter.addAction(FileDownloader.BROADCAST_ERROR);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			downloaderReceiver = new AudioCacheService$FileDownloaderReceiver(this);
			if (downloaderReceiver != null) {
				registerAppReceiver(downloaderReceiver, filter);
			}
		}

		if (saverReceiver == null) {
			IntentFilter filter = new IntentFilter(AudioCacheSaver.BROADCAST_SAVED);
			filter.addAction("com.mivorio.dev530702.app513007.AudioCacheSaver.broadcast.CANCELLED");
			filter.addAction(AudioCacheSaver.BROADCAST_ERROR);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			saverReceiver = new AudioCacheService$AudioCacheSaverReceiver(this);
			if (saverReceiver != null) {
				registerAppReceiver(saverReceiver, filter);
				saving = false;
				savingFile = "";
			}
		}

		if (loaderReceiver == null) {
			IntentFilter filter = new IntentFilter(AudioCacheLoader.BROADCAST_LOADED);
			filter.addAction("com.mivorio.dev530702.app513007.AudioCacheLoader.broadcast.CANCELLED");
			filter.addAction(AudioCacheLoader.BROADCAST_ERROR);
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			loaderReceiver = new AudioCacheService$AudioCacheLoaderReceiver(this);
			if (loaderReceiver != null) {
				registerAppReceiver(loaderReceiver, filter);
				loading = false;
				loadingFile = "";
			}
		}
	}

	/**
	 * From TIRAMISU on, receivers are registered as not exported, so only this app's broadcasts
	 * reach them; earlier versions have no such flag.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		// Receivers go first, so no late result writes into fields being torn down. The cache is
		// then saved under loadedFile; saveCache ignores "", so nothing is saved if no file was
		// ever loaded. The listener is cleared and the reference dropped only after that, because
		// saveCache needs a non-null cache.
		if (downloaderReceiver != null) {
			this.unregisterReceiver(downloaderReceiver);
			downloaderReceiver = null;
		}
		if (saverReceiver != null) {
			this.unregisterReceiver(saverReceiver);
			saverReceiver = null;
			saving = false;
			savingFile = "";
		}
		if (loaderReceiver != null) {
			this.unregisterReceiver(loaderReceiver);
			loaderReceiver = null;
			loading = false;
			loadingFile = "";
		}
		saveCache(this.loadedFile);
		
		if (cache != null) {
			cache.setListener(null);
		}
		cache = null;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new WeakBinder(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Returning true makes the system call onRebind for later binds instead of onBind.
		return true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent.getAction();
		// START only needs the service running, which onCreate has already set up.
		if (action.equals(StartAction)) {
		} else if (action.equals(SaveCacheAction)) {
			String fileName = intent.getStringExtra(extraFileName);
			if (fileName == null || fileName.length() == 0) {
				// A missing or empty name falls back to the default file, so SAVE_CACHE and
				// LOAD_CACHE without the extra use the same file.
				fileName = "com.mivorio.dev530702.app513007_cache.dat";
			}
			this.saveCache(fileName);
		} else if (action.equals(LoadCacheAction)) {
			String fileName = intent.getStringExtra(extraFileName);
			if (fileName == null || fileName.length() == 0) {
				fileName = "com.mivorio.dev530702.app513007_cache.dat";
			}
			this.loadCache(fileName);
		} else if (action.equals("com.mivorio.dev530702.app513007.AudioCache.action.SET_ITEM")) {
		} else if (action.equals(DownloadAction)) {
			String fromUri = intent.getStringExtra(extraFromUri);
			boolean overwrite = intent
					.getBooleanExtra(extraOverwrite, false);
			boolean autoplay = intent.getBooleanExtra(extraAutoplay,
					false);
			this.download(fromUri, overwrite, autoplay);
		} else if (action.equals(DeleteAction)) {
			String fromUri = intent.getStringExtra(extraFromUri);
			this.delete(fromUri);
		}
		// NOT_STICKY means the system does not recreate the service after killing it, so no null
		// intent is redelivered.
		return Service.START_NOT_STICKY;
	}

	private void saveCache(String fileName) {
		// The whole cache is parcelled into the intent for AudioCacheSaver, and the cast requires
		// it to be an AudioCacheMap. Empty names, a null cache and the file already being saved
		// are skipped, so repeated requests for one file start a single save.
		if ((fileName != null) && (fileName.length() > 0)
				&& (cache != null) && (!fileName.equals(this.savingFile))) {

			Intent intent = new Intent(this, AudioCacheSaver.class);
			intent.putExtra("com.mivorio.dev530702.app513007.extra.AUDIO_CACHE", (AudioCacheMap) this.cache);
			intent.putExtra(extraFileName, fileName);

			saving = true;
			savingFile = fileName;
			startService(intent);
		}
	}

	final void loadCache(String fileName) {
		// loadingFile is what the loader receiver matches against, and a second request for the
		// file already loading is ignored. Clearing pendingLoad here stops the saver receiver from
		// starting the same load again.
		if ((fileName != null) && (fileName.length() > 0)
				&& (cache != null) && (!fileName.equals(this.loadingFile))) {
			Intent intent = new Intent(this, AudioCacheLoader.class);
			intent.putExtra(extraFileName, fileName);

			loading = true;
			loadingFile = fileName;
			startService(intent);
			if (fileName.equals(pendingLoad)) {
				pendingLoad = "";
			}
		}
	}

	public final void requestLoad(String fileName) {
		// With no file loaded yet, the load starts at once; asking for the file already loaded
		// only cancels a queued switch. Example: with loadedFile "a.dat", requestLoad("b.dat")
		// sets pendingLoad to "b.dat" and saves a.dat. When SAVED, CANCELLED or ERROR arrives for
		// a.dat, the saver receiver calls loadCache("b.dat").
		if (fileName == null || fileName.length() <= 0) {
			return;
		}
		if (loadedFile == null || loadedFile.length() == 0) {
			loadCache(fileName);
		}
		else if (!fileName.equals(loadedFile)) {
			// Save the current cache first; the pending file is loaded once saving finishes.
			pendingLoad = fileName;
			saveCache(loadedFile);
		}
		else {
			pendingLoad = "";
		} 
	}

	public final boolean delete(String fromUri) {
		// The method returns false only when nothing is cached for the URI; otherwise it returns
		// true, even when the path is empty. An existing file goes to FileDeleteTask with a
		// listener bound to this URI and path. A file already gone just resets the entry to not
		// cached and READY.
		if ((cache == null) || (fromUri == null) || (fromUri.length() <= 0) 
			|| !cache.isCached(fromUri)) {
			return false;
		}
		String path = cache.getFilePath(fromUri);
		if (path != null && path.length() > 0) {
			File file = new File(path);
			if (file.exists()) {
				new FileDeleteTask(new AudioCacheListener(this, fromUri, path)).execute(path);
			}
			else {
				cache.setCached(fromUri, false);
				cache.setStatus(fromUri, CacheState.READY);
			}
		}
		return true;
	}

	public final boolean download(String fromUri, boolean overwrite,
			boolean autoplay) {

		if ((cache == null) || (fromUri == null) || (fromUri.length() <= 0)) {
			return false;
		}

		// Without overwrite, a cached entry whose file still exists is reported with
		// ALREADY_IN_CACHE, marked READY, and not downloaded again.
		if (!overwrite && cache.isCached(fromUri)) {
			String toPath = cache.getFilePath(fromUri);
			File file = new File(toPath);
			if (file.exists()) {
				cache.setStatus(fromUri, CacheState.READY);

				Intent intent = new Intent();
				intent.setAction(AlreadyInCacheAction);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra(extraFromUri, fromUri);
				intent.putExtra(extraToPath, toPath);
				intent.putExtra(extraAutoplay, autoplay);
				sendBroadcast(intent);
				return true;
			}
		}

		// An offline device returns false before any status changes, so the entry keeps its
		// previous state.
		if (!ConnectivityHelper.isConnected()) {
			return false;
		}

		cache.setStatus(fromUri, CacheState.QUEUED);

		File file = new File(cache.getCacheDirPath());
		file.mkdirs();

		// The entry is pointed at its temp path first. extraToPath is then read back through
		// getFilePath, so the downloader writes wherever the cache now maps the URI.
		String toPath = cache.getTempPath(fromUri);
		cache.setPath(fromUri, toPath);

		Intent intent = new Intent(this, FileDownloader.class);
		intent.putExtra(extraFromUri, fromUri);
		intent.putExtra(extraToPath, cache.getFilePath(fromUri));
		intent.putExtra(FileDownloader.EXTRA_ACCEPT_HEADER, "audio/*");
		intent.putExtra(extraAutoplay, autoplay);
		intent.putExtra(extraOverwrite, false);
		ArrayList<String> unacceptable = new ArrayList<String>();
		unacceptable.add("text/html");
		intent.putStringArrayListExtra(FileDownloader.EXTRA_UNACCEPTABLE_MIME_TYPES, unacceptable);
		startService(intent);
		return true;
	}
	
	public final void cancelDownload(String fromUri) {
		if ((cache == null) || (fromUri == null) || (fromUri.length() <= 0)) {
			return;
		}
		CacheState status = cache.getStatus(fromUri);
		// Only a DOWNLOADING entry gets a cancel request sent to FileDownloader; a QUEUED entry
		// and every other status are left alone.
		if (status == CacheState.QUEUED) {
			//dont try to cancel!
		}
		else if (status == CacheState.DOWNLOADING) {
			Intent intent = new Intent(FileDownloader.ACTION_CANCEL, null,
					this.getApplicationContext(), FileDownloader.class);
			intent.putExtra(extraFromUri, fromUri);
			this.startService(intent);
		}		
	}

	// The path the track's file is cached under, "" when it is not in the cache
	public final String getCachePath(String fromUri) {
		return getFilePath(fromUri);
	}

	// The resume position of a track, in ms, kept by its key
	public final void savePosition(String trackKey, int position) {
		// Positions live in a private preferences file apart from the cache map, so cache loads
		// and saves do not touch them. commit writes synchronously on the calling thread.
		getSharedPreferences("com.mivorio.dev530702.app513007.AudioCache.positions", MODE_PRIVATE).edit()
				.putInt(trackKey, position).commit();
	}

	final void broadcastDownloaded(String fromUri, String toPath, boolean autoplay) {
		Intent intent = new Intent();
		intent.setAction(DownloadedAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFromUri, fromUri);
		intent.putExtra(extraToPath, toPath);
		intent.putExtra(extraAutoplay, autoplay);
		sendBroadcast(intent);
	}

	final void broadcastDownloading(String fromUri, String toPath) {
		Intent intent = new Intent();
		intent.setAction(DownloadingAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFromUri, fromUri);
		intent.putExtra(extraToPath, toPath);
		sendBroadcast(intent);
	}

	final void broadcastDeleted(String fromUri, String toPath) {
		Intent intent = new Intent();
		intent.setAction(DeletedAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFromUri, fromUri);
		intent.putExtra(extraToPath, toPath);
		sendBroadcast(intent);
	}

	/**
	 * All three error senders use the same action, so receivers tell them apart by extras. This
	 * one sends an empty FILE, broadcastErrorMessage adds ERROR_MESSAGE next to FILE, and
	 * broadcastFileError puts its message in FILE.
	 */
	final void broadcastError() {
		Intent intent = new Intent();
		intent.setAction(ErrorAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFile, "");
		sendBroadcast(intent);
	}
	
	final void broadcastErrorMessage(String audiofile, String message) {
		Intent intent = new Intent();
		intent.setAction(ErrorAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraErrorMessage, message);
		intent.putExtra(extraFile, audiofile);
		sendBroadcast(intent);		
	}

	final void broadcastFileError(String message) {
		Intent intent = new Intent();
		intent.setAction(ErrorAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFile, message);
		sendBroadcast(intent);
	}

	final void broadcastStatusChange(String url, CacheState status) {
		Intent intent = new Intent();
		intent.setAction(StatusChangeAction);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The status is sent by its enum name, which CacheState.valueOf turns back into the value.
		intent.putExtra(extraStatus, status.name());
		intent.putExtra(extraFile, url);
		sendBroadcast(intent);
	}

	final void broadcastSaved(String path) {
		Intent intent = new Intent();
		// The service's SAVED, LOADED and CANCELLED broadcasts carry only the file name, and one
		// CANCELLED action covers both save and load cancellations.
		intent.setAction("com.mivorio.dev530702.app513007.AudioCache.broadcast.SAVED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFileName, path);
		sendBroadcast(intent);
	}

	final void broadcastLoaded(String path) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app513007.AudioCache.broadcast.LOADED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFileName, path);
		sendBroadcast(intent);
	}

	final void broadcastCancelled(String path) {
		Intent intent = new Intent();
		intent.setAction("com.mivorio.dev530702.app513007.AudioCache.broadcast.CANCELLED");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(extraFileName, path);
		sendBroadcast(intent);
	}

	// Reading the cache

	@Override
	public final CacheItem getItem(String fromUri) {
		// Reads fall back to CacheItem.empty(), NONE, "" or false whenever the cache is null, as
		// it is after onDestroy.
		return cache != null ? cache.getItem(fromUri) : CacheItem.empty();
	}

	@Override
	public final CacheState getStatus(String fromUri) {
		return cache != null ? cache.getStatus(fromUri) : CacheState.NONE;
	}

	@Override
	public final String getFilePath(String fromUri) {
		return cache != null ? cache.getFilePath(fromUri) : "";
	}

	@Override
	public final String getFileName(String fromUri) {
		return cache != null ? cache.getFileName(fromUri) : "";
	}

	@Override
	public final String getTempPath(String fromUri) {
		return cache != null ? cache.getTempPath(fromUri) : "";
	}

	@Override
	public final String getCacheDirPath() {
		return cache != null ? cache.getCacheDirPath() : "";
	}

	@Override
	public final boolean contains(String fromUri) {
		return cache != null ? cache.contains(fromUri) : false;
	}

	@Override
	public final boolean isCached(String fromUri) {
		return cache != null ? cache.isCached(fromUri) : false;
	}

	// Updating the cache

	@Override
	public final void setListener(CacheListener l) {
		// The cache keeps the listener set in onCreate or by the loader receiver; this call only
		// stores l.
		this.listener = l;
	}

	@Override
	public final void setCached(String fromUri, boolean value) {
		// Writes are silently dropped when the cache is null.
		if (cache != null) {
			cache.setCached(fromUri, value);
		}
	}

	@Override
	public final void setStatus(String fromUri, CacheState status) {
		if (cache != null) {
			cache.setStatus(fromUri, status);
		}
	}

	@Override
	public final void setProgress(String fromUri, int progress) {
		if (cache != null) {
			cache.setProgress(fromUri, progress);
		}
	}

	@Override
	public final void setPath(String fromUri, String filePath) {
		if (cache != null) {
			cache.setPath(fromUri, filePath);
		}
	}

	@Override
	public final void setStatusProgress(String fromUri, int progress,
			CacheState status) {
		if (cache != null) {
			cache.setStatusProgress(fromUri, progress, status);
		}
	}
}
