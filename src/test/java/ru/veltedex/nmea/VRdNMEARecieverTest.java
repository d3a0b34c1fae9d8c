/*
 * Tests the NMEA HTTP receiver end to end: posts sentence batches to a local server, then checks
 * what its buffer keeps, clearing and shutdown.
 */
package ru.veltedex.nmea;

import static org.junit.Assert.*;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.Test;

public class VRdNMEARecieverTest {

	private HttpURLConnection post(String path, String body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18080" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes());
		// Reading the response code makes the request actually go out.
		c.getResponseCode();
		return c;
	}

	@Test
	public void keepsEveryLineClearsAndStops() throws Exception {
		VRdNMEAReciever.startServer(18080, "/nmea");
		HttpURLConnection c = post("/nmea", "$GPRMC,1*00\r\n$GPGSV,2*00\r\n");
		assertEquals(204, c.getResponseCode());
		assertEquals("*", c.getHeaderField("Access-Control-Allow-Origin"));
		post("/nmea", "$GPGGA,3*00");
		post("/nmea", "");
		assertEquals(404, post("/other", "$GPRMC,4*00").getResponseCode());
		StringBuffer b = VRdNMEAReciever.getBuffer();
		// Lines posted without CRLF gain one; empty and wrong-path posts add nothing.
		assertEquals("$GPRMC,1*00\r\n$GPGSV,2*00\r\n$GPGGA,3*00\r\n", b.toString());
		VRdNMEAReciever.clearBuffer();
		post("/nmea", "$GPGGA,5*00");
		// The old reference sees new data, so clearing empties the same buffer.
		assertEquals("$GPGGA,5*00\r\n", b.toString());
		VRdNMEAReciever.stopServer(0);
		assertThrows(ConnectException.class, () -> post("/nmea", ""));
	}
}
