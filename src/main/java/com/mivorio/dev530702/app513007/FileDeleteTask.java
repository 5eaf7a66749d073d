package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;

import java.io.File;

/**
 * Deletes a file off the UI thread, then reports to its listener on the UI thread.
 */
final class FileDeleteTask extends AsyncTask<String, Void, Boolean> {
	private final AudioCacheListener listener;

	FileDeleteTask(AudioCacheListener listener) {
		this.listener = listener;
	}

	@Override
	protected final Boolean doInBackground(String... paths) {
		return new File(paths[0]).delete();
	}

	@Override
	protected final void onPostExecute(Boolean deleted) {
		listener.onDeleted(deleted);
	}
}
