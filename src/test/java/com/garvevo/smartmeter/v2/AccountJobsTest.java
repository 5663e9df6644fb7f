/*
 * Runs sign-up and sign-in through the Login and Registration screens against a SmartMeterService
 * that is started on the port of Login.SERVICE before each test and stopped after it. Each request
 * is sent by a button tap and answered off the main thread, so answer polls the screen's
 * the_string_response field until it fills, then idles the main looper and parses the reply as
 * JSON. The last test stops the service and binds a bare HttpServer to the same port to send a
 * chunked reply.
 */
package com.garvevo.smartmeter.v2;

import static com.garvevo.smartmeter.Screens.click;
import static com.garvevo.smartmeter.Screens.follow;
import static com.garvevo.smartmeter.Screens.idle;
import static com.garvevo.smartmeter.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garvevo.smartmeter.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import smartmeterservice.SmartMeterService;

/** Sign up and sign in against the replacement of the app's service. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private SmartMeterService service;

	@Before
	public void startService() throws Exception {
		// The service is started locally, so the app's address must point at loopback; its port is
		// then reused for the service.
		assertTrue(Login.SERVICE, Login.SERVICE.startsWith("http://127.0.0.1:"));
		service = new SmartMeterService(URI.create(Login.SERVICE).getPort());
		service.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	private static void fill(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/** Taps the button, lets the background post finish and returns the service's answer. */
	private static JSONObject answer(Activity screen, int button, Supplier<String> response) throws Exception {
		click(screen.findViewById(android.R.id.content), button);
		// Polls every 20 ms for up to 10 seconds, then idle runs whatever the reply posted to the
		// main thread before the field is read.
		long end = System.currentTimeMillis() + 10000;
		while (response.get() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		idle();
		return new JSONObject(response.get());
	}

	private static JSONObject login(String email, String password) throws Exception {
		Login login = start(Login.class, null);
		fill(login, R.id.email, email);
		fill(login, R.id.pword, password);
		return answer(login, R.id.login, () -> login.the_string_response);
	}

	@Test
	public void registrationFromLoginSignsUp() throws Exception {
		Login login = start(Login.class, null);
		click(login.findViewById(android.R.id.content), R.id.registerbtn);
		// Follows the screen that the register button started.
		Registration registration = follow(login, Registration.class);
		fill(registration, R.id.fname, "Asha");
		fill(registration, R.id.email, "asha@example.com");
		// The form takes the password in the uname field and a phone number in lname.
		fill(registration, R.id.uname, "secret");
		fill(registration, R.id.lname, "9876543210");
		assertEquals("success", answer(registration, R.id.register, () -> registration.the_string_response).getString("status"));

		// Signing up again with the same email, even with another password, must be refused.
		Registration again = start(Registration.class, null);
		fill(again, R.id.fname, "Asha");
		fill(again, R.id.email, "asha@example.com");
		fill(again, R.id.uname, "other");
		assertEquals("failure", answer(again, R.id.register, () -> again.the_string_response).getString("status"));
	}

	private static void signUp(String name, String email, String password) throws Exception {
		Registration registration = start(Registration.class, null);
		fill(registration, R.id.fname, name);
		fill(registration, R.id.email, email);
		fill(registration, R.id.uname, password);
		answer(registration, R.id.register, () -> registration.the_string_response);
	}

	@Test
	public void loginChecksPasswordOfSignUp() throws Exception {
		signUp("Asha", "asha@example.com", "secret");
		JSONObject right = login("asha@example.com", "secret");
		assertEquals("success", right.getString("status"));
		assertEquals("Asha", right.getString("name"));
		// A wrong password and an unknown email each give failure.
		assertEquals("failure", login("asha@example.com", "wrong").getString("status"));
		assertEquals("failure", login("ravi@example.com", "secret").getString("status"));

		// Accented letters come through the app's form encoding unchanged.
		signUp("Zo\u00eb Ram\u00edrez", "zoe@example.com", "p\u00e4sswort");
		assertEquals("Zo\u00eb Ram\u00edrez", login("zoe@example.com", "p\u00e4sswort").getString("name"));
		// A password that differs by a single accented letter must fail, so the encoding keeps
		// such letters distinct.
		assertEquals("failure", login("zoe@example.com", "p\u00f6sswort").getString("status"));

		// An answer sent chunked, without a Content-Length, is read whole as well.
		service.stop();
		// Binds the port the stopped service released; the handler answers success to any request.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Login.SERVICE).getPort()), 0);
		chunked.createContext("/", exchange -> {
			// A length of 0 makes HttpServer send the body chunked, with no Content-Length header.
			exchange.sendResponseHeaders(200, 0);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write("{\"status\":\"success\"}".getBytes(StandardCharsets.UTF_8));
			}
		});
		chunked.start();
		try {
			assertEquals("success", login("asha@example.com", "secret").getString("status"));
		} finally {
			// Frees the port even when the assertion fails.
			chunked.stop(0);
		}
	}
}
