/*
 * Fetches the status page on AsyncTask's worker thread, parses it into a TrackInfo2, and delivers
 * it on the UI thread in onPostExecute. Failures are recorded in errorStatus during doInBackground
 * and read back in onPostExecute, which runs after it. Cancelling clears the listener, so a
 * cancelled lookup reports nothing.
 */
package com.mivorio.dev530702.app513007;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Looks up a live stream's status on its server's 7.html page, whose body is one line:
 * currentlisteners,status,peak,max,unique,bitrate,songtitle. Only params[0], the stream URI, is
 * used. The listener always gets a result, TrackInfo2.empty() on failure, after onError.
 */
final class InfoTaskExoPlayer extends AsyncTask<String, Object, TrackInfo2> implements InfoTask {
	private TrackListener listener;
	private String url;
	private int errorStatus;

	InfoTaskExoPlayer(TrackListener listener) {
		this.listener = listener;
	}

	@Override
	protected TrackInfo2 doInBackground(String... params) {
		url = params[0];
		String body;
		try {
			URL statusPage = new URL(NetworkUtils.resolveUrl("/7.html", url));
			HttpURLConnection connection = (HttpURLConnection) statusPage.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				// A non-200 answer gets the same code, -1, as a failed connection or read.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					errorStatus = -1;
					return TrackInfo2.empty();
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				for (int n; (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
				body = out.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			errorStatus = -1;
			return TrackInfo2.empty();
		}
		// Tags are stripped and the split is capped at 7 parts, so commas in the song title
		// survive. For example, "12,1,40,100,30,128,Song, Part 2" keeps "Song, Part 2" whole as
		// fields[6].
		String[] fields = body.replaceAll("<[^>]*>", "").trim().split(",", 7);
		// Fewer than six fields or a non-numeric field throws, and the result becomes -3. The
		// fields are passed in a different order from the page's: title, then fields 1, 0, 4, 2,
		// 3, 5.
		try {
			return new TrackInfo2(fields.length > 6 ? fields[6] : "", Integer.parseInt(fields[1]),
				Integer.parseInt(fields[0]), Integer.parseInt(fields[4]), Integer.parseInt(fields[2]),
				Integer.parseInt(fields[3]), Integer.parseInt(fields[5]));
		} catch (RuntimeException e) {
			// -3 marks a page that was fetched but could not be parsed, unlike the -1 for fetch
			// failures.
			errorStatus = -3;
			return TrackInfo2.empty();
		}
	}

	@Override
	protected void onCancelled() {
		listener = null;
	}

	@Override
	protected void onPostExecute(TrackInfo2 result) {
		if (isCancelled() || listener == null) {
			return;
		}
		if (errorStatus != 0) {
			listener.onError(url, errorStatus);
		}
		listener.onTrackLoaded(result);
	}
}
