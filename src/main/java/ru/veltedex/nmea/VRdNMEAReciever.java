/*
 * Gathers text posted over HTTP at one path into a shared static buffer that callers read and
 * clear; startServer must run first, since it creates the buffer and the server.
 */
package ru.veltedex.nmea;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;

public class VRdNMEAReciever {

	private static HttpServer server;

	private static StringBuffer buffer;

	public static void startServer(int port, String path) throws IOException {

		buffer = new StringBuffer();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		HttpContext context = server.createContext(path);

		context.setHandler(VRdNMEAReciever::handleRequest);

		server.start();

	}

	private static void handleRequest(HttpExchange exchange) throws IOException {
		Headers headers;

		InputStreamReader isr = new InputStreamReader(exchange.getRequestBody(), "utf-8");
		BufferedReader br = new BufferedReader(isr);
		String line;
		while ((line = br.readLine()) != null) {
			// readLine drops line endings, so each line gets CRLF again: the body "A\nB" is stored
			// as "A\r\nB\r\n".
			buffer.append(line + "\r\n");
		}

		headers = exchange.getResponseHeaders();
		headers.add("Access-Control-Allow-Origin","*");
		// Length -1 sends the 204 with no response body.
		exchange.sendResponseHeaders(204, -1);
	}

	public static StringBuffer getBuffer() {
		return buffer;
	}

	public static void clearBuffer() {
		// Empties the same object, so a reference from getBuffer sees later appends.
		buffer.setLength(0);
	}

	public static void stopServer(int delay) {
		server.stop(delay);
	}

}
