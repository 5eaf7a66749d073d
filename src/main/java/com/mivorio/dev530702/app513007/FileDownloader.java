package com.mivorio.dev530702.app513007;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads one file per intent on the worker thread, into TO_PATH + ".part", which replaces
 * TO_PATH once complete. It reports by broadcast: DOWNLOADING when the data starts, then
 * DOWNLOADED, CANCELLED or ERROR.
 */
public class FileDownloader extends IntentService {
	public static final String ACTION_CANCEL = "com.mivorio.dev530702.app513007.FileDownloader.action.CANCEL";
	public static final String EXTRA_ACCEPT_HEADER = "com.mivorio.dev530702.app513007.extra.ACCEPT_HEADER";
	public static final String EXTRA_UNACCEPTABLE_MIME_TYPES = "com.mivorio.dev530702.app513007.extra.UNACCEPTABLE_MIME_TYPES";
	public static final String BROADCAST_DOWNLOADING = "com.mivorio.dev530702.app513007.FileDownloader.broadcast.DOWNLOADING";
	public static final String BROADCAST_DOWNLOADED = "com.mivorio.dev530702.app513007.FileDownloader.broadcast.DOWNLOADED";
	public static final String BROADCAST_CANCELLED = "com.mivorio.dev530702.app513007.FileDownloader.broadcast.CANCELLED";
	public static final String BROADCAST_ERROR = "com.mivorio.dev530702.app513007.FileDownloader.broadcast.ERROR";

	// The URI being downloaded, and whether a cancel for it came; written on the main thread too
	private volatile String downloadingUri;
	private volatile boolean cancelled;

	public FileDownloader() {
		super("FileDownloader");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null || ACTION_CANCEL.equals(intent.getAction())) {
			return;
		}
		String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
		String toPath = intent.getStringExtra(AudioCacheService.extraToPath);
		File file = new File(toPath);
		downloadingUri = fromUri;
		cancelled = false;
		File part = new File(toPath + ".part");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(fromUri).openConnection();
			try {
				String accept = intent.getStringExtra(EXTRA_ACCEPT_HEADER);
				if (accept != null) {
					connection.setRequestProperty("Accept", accept);
				}
				int code = connection.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code + " for " + fromUri);
				}
				// A server answering with a page instead of audio is refused.
				String contentType = connection.getContentType();
				ArrayList<String> unacceptable = intent.getStringArrayListExtra(EXTRA_UNACCEPTABLE_MIME_TYPES);
				if (contentType != null && unacceptable != null
						&& unacceptable.contains(contentType.split(";")[0].trim())) {
					throw new IOException("Unacceptable content type " + contentType);
				}
				sendBroadcast(broadcast(BROADCAST_DOWNLOADING, fromUri).putExtra(AudioCacheService.extraToPath, toPath));
				copy(connection.getInputStream(), part);
			} finally {
				connection.disconnect();
			}
			if (cancelled) {
				part.delete();
				sendBroadcast(broadcast(BROADCAST_CANCELLED, fromUri));
			} else if (part.renameTo(file)) {
				sendBroadcast(broadcast(BROADCAST_DOWNLOADED, fromUri).putExtra(AudioCacheService.extraToPath, toPath)
						.putExtra(AudioCacheService.extraAutoplay, intent.getBooleanExtra(AudioCacheService.extraAutoplay, false)));
			} else {
				throw new IOException("Unable to write " + toPath);
			}
		} catch (IOException e) {
			part.delete();
			sendBroadcast(broadcast(BROADCAST_ERROR, fromUri).putExtra(AudioCacheService.extraErrorMessage, e.getMessage()));
		} finally {
			downloadingUri = null;
		}
	}

	// Stops early once the download is cancelled.
	private void copy(InputStream in, File part) throws IOException {
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while (!cancelled && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	private Intent broadcast(String action, String fromUri) {
		Intent intent = new Intent(action);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra(AudioCacheService.extraFromUri, fromUri);
		return intent;
	}

	/**
	 * Runs on the main thread as soon as an intent arrives, so a cancel reaches the download that
	 * is under way instead of waiting behind it.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_CANCEL.equals(intent.getAction())) {
			String fromUri = intent.getStringExtra(AudioCacheService.extraFromUri);
			if (fromUri != null && fromUri.equals(downloadingUri)) {
				cancelled = true;
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
