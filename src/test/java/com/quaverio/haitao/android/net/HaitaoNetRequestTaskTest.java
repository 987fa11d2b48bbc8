/*
 * Checks the failure path when the server answers with HTML instead of JSON. A local HTTP server
 * on a free port serves that HTML, and the request task is pointed at it through its static
 * BASE_URL.
 */
package com.quaverio.haitao.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;

/** The transport's error path: a reply that is no JSON object gives the network message. */
public class HaitaoNetRequestTaskTest extends ShopServerTest {

	@Test
	public void unparsableReplyGivesTheNetworkMessage() throws Exception {
		// Port 0 lets the system choose a free port, which is then read back for the URL.
		HttpServer html = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		html.createContext("/", ex -> {
			byte[] body = "<html>busy</html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, body.length);
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		});
		html.start();
		try {
			HaitaoNetRequestTask.BASE_URL = "http://127.0.0.1:" + html.getAddress().getPort() + "/haitao/";
			// A login that gets this reply reports the network message.
			assertEquals("网络好像不畅通，请再试一下", fails(new Login(this, context, "lin@example.com", "secret", DEVICE, "")));
		} finally {
			html.stop(0);
		}
		// The failed login leaves no stored user.
		assertNull(storedUser());
	}
}
