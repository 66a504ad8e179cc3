/*
 * Checks Downloader against icons on the local vendor server and expects each file to be saved
 * under the nullapp folder in external storage, named like the item. Result records whichever
 * callback fires (one item, a batch or a failure), and await waits for any of them. The tests
 * cover single and batch downloads, batches that skip missing files, and reuse of a copy younger
 * than three days. They also cover failure reports, reuse of a Downloader after a failure, and a
 * connection cut mid-body.
 */
package com.beltatix.network.image.v2;

import static org.junit.Assert.*;

import android.os.Environment;

import com.beltatix.testing.*;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloaderTest {
	private static final long DAY = 24 * 3600 * 1000L;
	private File folder;

	/**
	 * The fields stay null or false until Downloader calls one of the three methods, which is what
	 * await polls.
	 */
	static class Result extends DownloadListener {
		DownloadItem item;
		DownloadItem[] items;
		boolean failed;

		public void OnDownloadFinished(DownloadItem i) { item = i; }

		public void onMultipleFileDownloadFinished(DownloadItem[] i) { items = i; }

		public void OnDownloadFailed() { failed = true; }

		Result await() {
			Async.until(() -> item != null || items != null || failed);
			return this;
		}
	}

	@Before
	public void setUp() {
		VendorServer.startOnce();
		folder = new File(Environment.getExternalStorageDirectory(), "nullapp");
	}

	private static DownloadItem item(String name) {
		return DownloadItem.create(name, "http://icons.example/apps/ads/icon/" + name);
	}

	private static Result one(DownloadItem item) {
		Result result = new Result();
		new Downloader(result).startAsyncDownload(item);
		return result.await();
	}

	private static Result several(DownloadItem... items) {
		Result result = new Result();
		new Downloader(result).startAsyncDownload(items);
		return result.await();
	}

	private static byte[] served(String name) throws Exception {
		return Files.readAllBytes(Paths.get("src/test/resources/vendor/apps/ads/icon", name));
	}

	@Test
	public void downloadsOneItemIntoNullappFolder() throws Exception {
		DownloadItem drums = item("com.ev.drums");
		assertSame(drums, one(drums).item);
		File file = new File(folder, "com.ev.drums");
		assertEquals(file.getAbsolutePath(), drums.downloadedPath);
		assertArrayEquals(served("com.ev.drums"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void downloadsSeveralLeavingOutMissing() {
		DownloadItem[] items = several(item("com.ev.drums"), item("com.ev.none"),
				item("com.ev.guitar")).items;
		// The missing item is dropped rather than failing the batch, and order is kept, so guitar
		// comes second.
		assertEquals(2, items.length);
		assertEquals("com.ev.guitar", items[1].id);
		assertTrue(new File(items[1].downloadedPath).isFile());
	}

	@Test
	public void reusesCopyUnderThreeDaysAndRefetchesOlder() throws Exception {
		File file = new File(folder, "com.ev.drums");
		assertTrue(folder.mkdir());
		Files.writeString(file.toPath(), "kept");
		// Two days old is inside the reuse window, so the "kept" text stays. At four days the
		// served bytes replace it.
		file.setLastModified(System.currentTimeMillis() - 2 * DAY);
		assertEquals(file.getAbsolutePath(), one(item("com.ev.drums")).item.downloadedPath);
		assertEquals("kept", Files.readString(file.toPath()));
		file.setLastModified(System.currentTimeMillis() - 4 * DAY);
		one(item("com.ev.drums"));
		assertArrayEquals(served("com.ev.drums"), Files.readAllBytes(file.toPath()));
	}

	@Test
	public void reportsFailures() {
		assertTrue(one(item("com.ev.none")).failed);
		assertTrue(one(DownloadItem.create("x", "http://127.0.0.1:1/x")).failed);
		// A batch whose only item is missing reports failure, not an empty array.
		assertTrue(several(item("com.ev.none")).failed);
	}

	@Test
	public void aBatchAfterAFailedDownloadIsDelivered() {
		Result result = new Result();
		Downloader downloader = new Downloader(result);
		downloader.startAsyncDownload(DownloadItem.create("x", "http://127.0.0.1:1/x"));
		assertTrue(result.await().failed);
		// Clearing the flag lets await wait again, this time for the batch callback.
		result.failed = false;
		downloader.startAsyncDownload(new DownloadItem[] {item("com.ev.drums")});
		assertEquals(1, result.await().items.length);
	}

	@Test
	public void aDroppedConnectionLeavesNoFileToReuse() throws Exception {
		// A one-shot server sends the headers and one chunk of a chunked body, then closes before
		// the final chunk, so the read fails mid-body.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket socket = server.accept()) {
					socket.getInputStream().read(new byte[1024]);
					socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\npart\r\n".getBytes());
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}).start();
			assertTrue(one(DownloadItem.create("song", "http://127.0.0.1:" + server.getLocalPort() + "/song")).failed);
		}
		// The partial file must be removed, or a later call could reuse it as a fresh copy.
		assertFalse(new File(folder, "song").exists());
	}
}
