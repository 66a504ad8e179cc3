/*
 * Checks the v2 Client, whose requests come from RequestBuilder, against the local vendor server
 * and a Recorder. run starts one async call and waits for either callback. The tests cover sync
 * and overlapping async GETs, and sync calls from a worker alongside async ones. They also cover
 * form and JSON posts with headers and user agent, each Error value, and the cache, which a POST
 * to a cached URL does not answer.
 */
package com.beltatix.network.v2;

import static org.junit.Assert.*;

import android.os.Looper;

import com.beltatix.testing.*;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ClientV2Test {
	private static final String API = "http://127.0.0.1/apps/promoter/api_v2.php";
	private final Client client = new Client();
	private Recorder recorder;

	static class Reply implements HttpResponseHandler, HttpResponseListener {
		/**
		 * Marked volatile because processResponse runs on the background thread and the test reads
		 * the fields afterwards.
		 */
		volatile HttpResponse response;
		volatile String body;
		boolean fail, done, onMain;
		Error error;

		public void processResponse(Client c, HttpResponse r, String s) throws Exception {
			response = r;
			body = s;
			if (fail)
				throw new Exception("bad data");
		}

		public void onHttpResponse(HttpResponseHandler h) {
			done = h == this;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onHttpError(Error e) {
			error = e;
			done = true;
		}
	}

	@Before
	public void setUp() throws Exception {
		VendorServer.startOnce();
		recorder = new Recorder();
	}

	@After
	public void tearDown() { recorder.stop(); }

	private Reply run(HttpUriRequest request, boolean fail) {
		Reply reply = new Reply();
		reply.fail = fail;
		client.executeAsync(request, reply, reply);
		Async.until(() -> reply.done);
		return reply;
	}

	private Reply get(String url) { return run(new RequestBuilder(url).createGet(), false); }

	@Test
	public void getsSyncAndAsync() throws Exception {
		RequestBuilder builder = new RequestBuilder(API).addRequestParam("app",
				RuntimeEnvironment.getApplication().getPackageName());
		// executeSync returns the body text directly, with no handler or listener.
		assertTrue(client.executeSync(builder.createGet()).contains("\"menu_ad_network\":1"));
		Reply reply = run(builder.createGet(), false);
		assertTrue(reply.onMain);
		assertEquals(200, reply.response.getStatusLine().getStatusCode());
		assertTrue(reply.body.contains("\"menu_ad_network\":1"));

		// With two calls in flight on one client, each listener must get its own body.
		Reply first = new Reply(), second = new Reply();
		client.executeAsync(builder.createGet(), first, first);
		client.executeAsync(new RequestBuilder(recorder.url("/")).createGet(), second, second);
		Async.until(() -> first.done && second.done);
		assertTrue(first.body.contains("\"menu_ad_network\":1"));
		assertEquals("{\"n\":1}", second.body);
	}

	@Test
	public void syncCallsOnAWorkerWaitForAsyncOnes() throws Exception {
		List<Exception> failures = new CopyOnWriteArrayList<>();
		// The worker's 100 sync calls overlap the 20 async calls on the main thread, and none may
		// throw or report an error.
		Thread worker = new Thread(() -> {
			for (int i = 0; i < 100; i++)
				try {
					client.executeSync(new RequestBuilder(recorder.url("/s")).createGet());
				} catch (Exception e) {
					failures.add(e);
				}
		});
		worker.start();
		for (int i = 0; i < 20; i++)
			assertNull(get(recorder.url("/a")).error);
		// join makes the failure list complete before it is checked.
		worker.join();
		assertEquals(List.of(), failures);
	}

	@Test
	public void postsFormAndJsonWithHeadersAndUserAgent() {
		client.setUserAgent("PianoAgent/2");
		RequestBuilder builder = new RequestBuilder(recorder.url("/post")).addRequestParam("a", "1")
				.addRequestParam("b", "x y").addRequestParam("c", "\u0436").addRequestHeader("X-Key", "k2");
		assertEquals("{\"n\":1}", run(builder.createPost(), false).body);
		// The space becomes + and the non-ASCII character becomes its percent-encoded UTF-8 bytes.
		assertEquals("a=1&b=x+y&c=%D0%B6", recorder.body);
		assertEquals("k2", recorder.headers.getFirst("X-Key"));
		assertEquals("PianoAgent/2", recorder.headers.getFirst("User-Agent"));
		// setJSONEntity replaces the form body with the JSON text on the same builder.
		run(builder.setJSONEntity("{\"level\":3}").createPost(), false);
		assertEquals("{\"level\":3}", recorder.body);
		assertEquals("application/json", recorder.headers.getFirst("Content-Type"));
		assertNull(recorder.headers.getFirst("Content-Encoding"));
	}

	@Test
	public void errorsReachListener() {
		// A 404 still reaches onHttpResponse with its response, not onHttpError.
		assertEquals(404, get(API).response.getStatusLine().getStatusCode());
		// A URL with no host fails as a protocol error, and an unreachable port fails as an I/O
		// error.
		assertEquals(Error.CLIENT_PROTOCOL_EXCEPTION, get("http:///x").error);
		assertEquals(Error.NETWORK_IO_EXCEPTION, get("http://127.0.0.1:1/").error);
		assertEquals(Error.HANDLER_ERROR, run(new RequestBuilder(recorder.url("/")).createGet(), true).error);
	}

	@Test
	public void cacheAnswersUntilExpiry() {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		client.setCacheDir(dir);
		client.setCacheEnabled(true);
		// Here expiry is in milliseconds, and backdating by 61000 passes it.
		client.setCacheExpirationMs(60000);
		assertEquals("{\"n\":1}", get(recorder.url("/c")).body);
		Reply cached = get(recorder.url("/c"));
		assertEquals("{\"n\":1}", cached.body);
		// A null response proves this body came from the cache, not the recorder.
		assertNull(cached.response);
		for (File f : dir.listFiles())
			f.setLastModified(System.currentTimeMillis() - 61000);
		assertEquals("{\"n\":2}", get(recorder.url("/c")).body);
		RequestBuilder post = new RequestBuilder(recorder.url("/c")).addRequestParam("a", "1");
		// POSTs to the cached URL reach the recorder each time, so the count keeps rising.
		assertEquals("{\"n\":3}", run(post.createPost(), false).body);
		assertEquals("{\"n\":4}", run(post.addRequestParam("a", "2").createPost(), false).body);
		String current = "http://127.0.0.1/update/current/" + RuntimeEnvironment.getApplication().getPackageName() + ".json";
		String lines = get(current).body;
		// The cached copy must keep its line breaks, including the trailing one.
		assertTrue(lines.endsWith("\n"));
		assertEquals(lines, get(current).body);
	}
}
