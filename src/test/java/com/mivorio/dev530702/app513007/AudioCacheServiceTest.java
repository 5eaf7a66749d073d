/*
 * Checks the audio cache service's download path against a loopback HTTP server. A download
 * request makes the service record a start of FileDownloader, which the test builds and runs
 * itself, and then the status, the cached file and its ".part" file are checked. One endpoint
 * sends the track in two halves with a latch between them, so a cancel can arrive mid-transfer.
 * The other endpoint serves the same bytes labelled as HTML. tearDown opens the latch before
 * stopping the server, so a handler still waiting can finish.
 */
package com.mivorio.dev530702.app513007;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Downloads come from a small HTTP server on the loopback address; the started services are run
// by hand, as Robolectric only records a startService.
@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
	/**
	 * These are 16 bytes: the slow endpoint sends bytes 0 to 7 first and bytes 8 to 15 once
	 * released.
	 */
	private static final byte[] TRACK = "OggS track bytes".getBytes();

	private HttpServer server;
	private final CountDownLatch release = new CountDownLatch(1);
	private AudioCacheService service;

	@Before
	public void setUp() throws Exception {
		// Port 0 makes the system pick a free port, and url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Sends half the track, then waits until the test lets the rest go.
		server.createContext("/slow.ogg", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "audio/ogg");
			// The header declares all 16 bytes while only 8 go out at first, so the client keeps
			// reading instead of seeing the end of the body.
			exchange.sendResponseHeaders(200, TRACK.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(TRACK, 0, 8);
				out.flush();
				// The wait is capped at 5 s, so a latch that is never opened cannot hold the
				// server thread for good.
				release.await(5, TimeUnit.SECONDS);
				out.write(TRACK, 8, TRACK.length - 8);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		server.createContext("/page.html", exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			// The body is the same audio bytes; only the content type differs, and the test
			// expects ERROR from that alone.
			exchange.sendResponseHeaders(200, TRACK.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(TRACK);
			}
		});
		server.start();
		service = Robolectric.buildService(AudioCacheService.class).create().get();
	}

	@After
	public void tearDown() {
		release.countDown();
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private static Intent nextStarted(Class<?> type) {
		// The call takes the oldest recorded start, and the assert checks that it targets the
		// expected class.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static FileDownloader downloader(Intent intent) {
		return Robolectric.buildIntentService(FileDownloader.class, intent).create().get();
	}

	// Runs the main looper until the condition holds, for work finished on other threads.
	private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// The loop runs at most 500 rounds of 10 ms, about 5 s, and idles the main looper each
		// round so that callbacks posted from the worker thread run.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void cancelStopsTheDownloadUnderWay() throws Exception {
		String uri = url("/slow.ogg");
		service.download(uri, false, false);
		Intent intent = nextStarted(FileDownloader.class);
		FileDownloader downloader = downloader(intent);
		// onHandleIntent blocks while the server holds back the second half, so it runs on its own
		// thread while this thread drives the main looper.
		Thread worker = new Thread(() -> downloader.onHandleIntent(intent));
		worker.start();
		idleUntil(() -> service.getStatus(uri) == CacheState.DOWNLOADING);

		service.cancelDownload(uri);
		// cancelDownload records a further start of FileDownloader; handing it to the running
		// downloader with start id 2 is how the cancel reaches the download under way.
		downloader.onStartCommand(nextStarted(FileDownloader.class), 0, 2);
		// The rest of the body is released only after the cancel is delivered, so the download
		// cannot complete first.
		release.countDown();
		worker.join(5000);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(CacheState.CANCELLED, service.getStatus(uri));
		assertFalse(new File(service.getFilePath(uri)).exists());
		assertFalse(new File(service.getFilePath(uri) + ".part").exists());
	}

	@Test
	public void pageInsteadOfAudioIsAnError() throws Exception {
		String uri = url("/page.html");
		service.download(uri, false, false);
		Intent intent = nextStarted(FileDownloader.class);
		// This runs on the test thread, because this endpoint never blocks.
		downloader(intent).onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(CacheState.ERROR, service.getStatus(uri));
		assertFalse(service.isCached(uri));
		assertFalse(new File(service.getFilePath(uri)).exists());
	}
}
