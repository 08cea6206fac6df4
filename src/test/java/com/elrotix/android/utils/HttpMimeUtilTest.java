/*
 * Posts forms through HttpMimeUtil to a JDK HttpServer on a free loopback port, then checks the
 * raw multipart body that the handler stored. Listener releases a latch on the first outcome, so
 * each test blocks in await until the asynchronous request ends. The status field picks the reply
 * code for the next request. stop resets the static protocol to XML so that a JSON test cannot
 * leak into the next one.
 */
package com.elrotix.android.utils;

import static org.junit.Assert.*;

import com.elrotix.android.utils.HttpUtil.OnResultListener.OnResponseListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpMimeUtilTest {

	public static class Item {
		public int n = 5;
	}

	/**
	 * Holds a string, a nested object and a null field, the three cases the body assertions check.
	 */
	public static class Form {
		public String name = "kk";
		public Item item = new Item();
		public String none;
	}

	/**
	 * onResult, onErrorCode and onException each end the wait with a different outcome type: a
	 * String body, an Integer code or the Exception. Tests tell these apart with equals or
	 * instanceof.
	 */
	static class Listener implements OnResponseListener<String> {
		CountDownLatch done = new CountDownLatch(1);
		boolean executed;
		Object outcome;

		public void onExecute() {
			executed = true;
		}

		public void onResult(InputStream in) {
			done(read(in));
		}

		public void onErrorCode(int code) {
			done(code);
		}

		public void onException(Exception e) {
			done(e);
		}

		void done(Object outcome) {
			this.outcome = outcome;
			done.countDown();
		}

		/**
		 * Requires onExecute to have run by the time await is called, then waits up to 10 s; a
		 * timeout fails the test instead of hanging it.
		 */
		Object await() throws InterruptedException {
			assertTrue(executed);
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return outcome;
		}
	}

	static String read(InputStream in) {
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	private HttpServer server;
	private String url;
	/**
	 * These are volatile because the handler writes body on a server thread while the test thread
	 * reads it after the latch.
	 */
	private volatile String body;
	private volatile int status = 200;

	@Before
	public void start() throws IOException {
		// Port 0 lets the OS pick a free port; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				body = read(exchange.getRequestBody());
				// The declared length 2 matches the two bytes of "ok" written next.
				exchange.sendResponseHeaders(status, 2);
				exchange.getResponseBody().write("ok".getBytes());
				exchange.close();
			}
		});
		server.start();
		// The "/" context matches any path, so /post is served by the same handler.
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
	}

	@After
	public void stop() {
		server.stop(0);
		// The protocol is static state in HttpMimeUtil; resetting it here keeps the tests
		// independent of their order.
		HttpMimeUtil.setProtocol(HttpMimeUtil.Protocol.XML);
	}

	/**
	 * Builds the tail of one multipart part: the closing name parameter, a blank line, the value
	 * and CRLF. For example, part("name", "kk") gives name="name" followed by CRLF CRLF, then kk
	 * and CRLF.
	 */
	private static String part(String name, String value) {
		return "name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
	}

	/** 200: the fields arrive as form parts (objects as URL-encoded TagX XML, nulls left out) and the body comes back. */
	@Test
	public void postsFieldsAsXml() throws Exception {
		Listener listener = new Listener();
		HttpMimeUtil.doPost(url, new Form(), listener);
		assertEquals("ok", listener.await());
		assertTrue(body, body.contains(part("name", "kk")));
		// The nested object must arrive as URL-encoded compact XML, with no whitespace between
		// tags.
		assertTrue(body.contains(part("item", URLEncoder.encode("<Item><n>5</n></Item>", "UTF-8"))));
		// The word "none" never appears, so null fields are left out entirely rather than sent
		// empty.
		assertFalse(body.contains("none"));
	}

	private static File file(String data) throws IOException {
		File file = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		out.write(data.getBytes());
		out.close();
		return file;
	}

	/** With JSON set objects go as JSON, and files go as file parts, each under its own name. */
	@Test
	public void postsJsonAndFiles() throws Exception {
		// The two files have distinct contents, so each one's data can be found in the body.
		File file = file("JPEGDATA"), second = file("PNGDATA");
		HttpMimeUtil.setProtocol(HttpMimeUtil.Protocol.JSON);
		Listener listener = new Listener();
		HttpMimeUtil.doPost(url, new Form(), new File[] { file, second }, listener);
		assertEquals("ok", listener.await());
		assertTrue(body, body.contains(part("item", URLEncoder.encode("{\"n\":5}", "UTF-8"))));
		assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
		// The first file goes under "file" and the second under "file1", so names get an index
		// from the second file on.
		assertTrue(body.contains("name=\"file1\"; filename=\"" + second.getName() + "\""));
		assertTrue(body.contains("JPEGDATA"));
		assertTrue(body.contains("PNGDATA"));
		file.delete();
		second.delete();
	}

	/** Another status goes to onErrorCode, no server to onException. */
	@Test
	public void errorCodeAndNoServer() throws Exception {
		status = 404;
		Listener listener = new Listener();
		HttpMimeUtil.doPost(url, new Form(), listener);
		assertEquals(404, listener.await());

		// Binds a socket and closes it to get a port that nothing listens on, so the post is
		// refused and must reach onException.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		listener = new Listener();
		HttpMimeUtil.doPost("http://127.0.0.1:" + port + "/", new Form(), listener);
		assertTrue(listener.await() instanceof Exception);
	}
}
