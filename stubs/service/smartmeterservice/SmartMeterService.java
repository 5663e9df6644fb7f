// Working replacement for the app's sign-in service, which can't be had here. It keeps the
// sign-ups it receives (in memory) and answers sign-ins by checking the email id and password
// against them. Like the app's service it takes form posts, field "signup" or "signin" holding
// JSON, at .../smart_meter_signup and .../smart_meter_signin, and answers with a small JSON body
// that has a Content-Length. Run: SmartMeterService [port] (8080 when none is given).
package smartmeterservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmartMeterService {

	private final HttpServer server;
	/** Sign-ups by email id. */
	private final Map<String, JSONObject> users = new ConcurrentHashMap<>();

	public SmartMeterService(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		new SmartMeterService(port).start();
		System.out.println("SmartMeterService on http://127.0.0.1:" + port
				+ "/slim-practise/smartmeter_service.php");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		JSONObject answer;
		int status = 200;
		try {
			Map<String, String> form = readForm(exchange.getRequestBody(),
					charset(exchange.getRequestHeaders().getFirst("Content-Type")));
			if (path.endsWith("/smart_meter_signup") && form.containsKey("signup")) {
				answer = signUp(new JSONObject(form.get("signup")));
			} else if (path.endsWith("/smart_meter_signin") && form.containsKey("signin")) {
				answer = signIn(new JSONObject(form.get("signin")));
			} else {
				status = 404;
				answer = result("failure", "Unknown request");
			}
		} catch (JSONException e) {
			status = 400;
			answer = result("failure", "Malformed request");
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private JSONObject signUp(JSONObject user) throws JSONException {
		String email = user.optString("emailid").trim();
		if (email.isEmpty() || user.optString("password").isEmpty() || user.optString("name").trim().isEmpty()) {
			return result("failure", "Name, email id and password are required");
		}
		if (users.putIfAbsent(email, user) != null) {
			return result("failure", "Email id already registered");
		}
		return result("success", "Registered successfully");
	}

	private JSONObject signIn(JSONObject login) throws JSONException {
		JSONObject user = users.get(login.optString("emailid").trim());
		if (user == null || !user.optString("password").equals(login.optString("password"))) {
			return result("failure", "Invalid email id or password");
		}
		return result("success", "Login successful").put("name", user.optString("name"));
	}

	private static JSONObject result(String status, String message) {
		try {
			return new JSONObject().put("status", status).put("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The charset a request names, ISO-8859-1 (how the app's form entity encodes) where it names none. */
	private static Charset charset(String contentType) {
		int at = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
		return at < 0 ? StandardCharsets.ISO_8859_1 : Charset.forName(contentType.substring(at + 8).trim());
	}

	private static Map<String, String> readForm(InputStream in, Charset charset) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		in.transferTo(bytes);
		Map<String, String> form = new ConcurrentHashMap<>();
		for (String pair : bytes.toString(charset).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), charset),
						URLDecoder.decode(pair.substring(eq + 1), charset));
			}
		}
		return form;
	}
}
