/*
 * Runs Internet.serverRequest against a JDK HttpServer on a local free port. The handler
 * URL-decodes each field of the received body into a map, which is compared with the sent values
 * after the server stops. The second test binds a port and closes it, so the connection is refused
 * and the -1 path is taken.
 */
package com.sf.spn;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class InternetTest {

	@Test
	public void postsTheCrashFieldsAsAnEncodedForm() throws Exception {
		final Map<String, String> received = new HashMap<String, String>();
		// Port 0 makes the system pick a free port; the request URL reads it back through
		// getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The "\\A" delimiter makes the scanner return the whole body as one token.
				String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				for (String field : form.split("&")) {
					// The limit of 2 keeps everything after the first '=' as the value.
					String[] pair = field.split("=", 2);
					received.put(pair[0], URLDecoder.decode(pair[1], "UTF-8"));
				}
				// A length of -1 sends the 200 status with no response body.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// The values hold '&', '=', newlines, tabs and spaces, so any field the client failed to
		// encode would split wrongly here and fail the equality checks.
		pairs.add(new BasicNameValuePair("trace", "java.lang.RuntimeException: a & b\n\tat x"));
		pairs.add(new BasicNameValuePair("device", " SendPhoneNumber 5\n Model : a=b"));
		try {
			assertEquals(200, Internet.serverRequest("http://127.0.0.1:" + server.getAddress().getPort()
					+ "/services/crash_logger.php", pairs));
		} finally {
			// Stopping in finally frees the port even when the assertion throws.
			server.stop(0);
		}
		assertEquals("java.lang.RuntimeException: a & b\n\tat x", received.get("trace"));
		assertEquals(" SendPhoneNumber 5\n Model : a=b", received.get("device"));
	}

	@Test
	public void anUnreachableServerReturnsSoTheHandlerCanExit() throws Exception {
		// Binding to port 0 and then closing the socket yields a port that was free a moment ago,
		// so the connect is expected to throw an IOException, which serverRequest maps to -1.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		int port = closed.getLocalPort();
		closed.close();
		assertEquals(-1, Internet.serverRequest("http://127.0.0.1:" + port + "/", new ArrayList<NameValuePair>()));
	}
}
