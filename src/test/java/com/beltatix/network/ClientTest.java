/*
 * Drives the first network Client against a local vendor server and a Recorder that captures each
 * request. send starts one call and waits until Reply.done, which either callback sets. The tests
 * cover query and form parameters, JSON bodies, headers, user agent, error codes, and the file
 * cache with its expiry.
 */
package com.beltatix.network;

import static org.junit.Assert.*;

import android.os.Looper;

import com.beltatix.testing.*;

import java.io.File;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
	private final Client client = new Client();
	private Recorder recorder;

	/**
	 * Handler and listener in one, so onHttpResponse can check it got back the same handler that
	 * parsed the body.
	 */
	static class Reply extends HttpResponseHandler implements HttpResponseListener {
		/**
		 * Marked volatile because the body may be set on a thread other than the test's.
		 */
		volatile String body;
		Integer error;
		boolean done, onMain;

		public void processResponse(String s) { body = s; }

		public void onHttpResponse(HttpResponseHandler h) {
			done = h == this;
			onMain = Looper.myLooper() == Looper.getMainLooper();
		}

		public void onHttpError(int e) {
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

	private Reply send(int kind, String url) {
		Reply reply = new Reply();
		if (kind == 0)
			client.executeGet(url, reply, reply);
		else if (kind == 1)
			client.executePost(url, reply, reply);
		else
			client.executeJSONPost(url, reply, reply);
		Async.until(() -> reply.done);
		return reply;
	}

	@Test
	public void getWithParametersReachesListenerOnMainThread() {
		client.addPair("app", RuntimeEnvironment.getApplication().getPackageName());
		Reply reply = send(0, "http://127.0.0.1/update/");
		assertTrue(reply.onMain);
		assertEquals(200, reply.getStatusCode());
		assertTrue(reply.body, reply.body.contains("\"versionCode\":2"));
	}

	@Test
	public void postsFormAndJsonWithHeadersAndUserAgent() throws Exception {
		client.addPair("a", "1");
		client.addPair("b", "x y");
		client.addPair("c", "\u0436");
		client.addHeader("X-Key", "k1");
		client.setUserAgent("PianoAgent/1");
		assertEquals("{\"n\":1}", send(1, recorder.url("/form")).body);
		assertEquals("POST", recorder.method);
		// In form encoding the space becomes + and the non-ASCII character becomes its
		// percent-encoded UTF-8 bytes.
		assertEquals("a=1&b=x+y&c=%D0%B6", recorder.body);
		assertEquals("PianoAgent/1", recorder.headers.getFirst("User-Agent"));
		client.setJSONObject(new JSONObject().put("level", 3));
		send(2, recorder.url("/json"));
		assertEquals("{\"level\":3}", recorder.body);
		assertEquals("application/json", recorder.headers.getFirst("Content-Type"));
		// The JSON body is expected to go out uncompressed.
		assertNull(recorder.headers.getFirst("Content-Encoding"));
		assertEquals("k1", recorder.headers.getFirst("X-Key"));
	}

	@Test
	public void errorsReachListener() {
		// A 404 is not an error: the listener still receives the handler with its status code.
		assertEquals(404, send(0, "http://127.0.0.1/update/missing/").getStatusCode());
		// An unreachable port must give ERR_NETWORK, and a space in the URL must give
		// ERR_URL_SYNTAX.
		assertEquals(Client.ERR_NETWORK, (int) send(0, "http://127.0.0.1:1/").error);
		assertEquals(Client.ERR_URL_SYNTAX, (int) send(0, "http://127.0.0.1/a b").error);
	}

	@Test
	public void cacheAnswersUntilExpiry() {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		client.setCachePath(dir);
		client.setCacheExpiration(60);
		client.setCacheEnabled(true);
		// The recorder counts requests, so n stays 1 while the cached copy answers. It reaches 2
		// once every cache file is backdated past the 60-second expiry.
		assertEquals("{\"n\":1}", send(0, recorder.url("/c")).body);
		assertEquals("{\"n\":1}", send(0, recorder.url("/c")).body);
		for (File f : dir.listFiles())
			f.setLastModified(System.currentTimeMillis() - 61000);
		assertEquals("{\"n\":2}", send(0, recorder.url("/c")).body);
		String current = "http://127.0.0.1/update/current/" + RuntimeEnvironment.getApplication().getPackageName() + ".json";
		String lines = send(0, current).body;
		// A body with a trailing newline must come back from the cache unchanged.
		assertTrue(lines.endsWith("\n"));
		assertEquals(lines, send(0, current).body);
	}
}
