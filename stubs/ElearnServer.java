// Stand-in for the school's e-learning server (its online_test pages), for trying and testing
// this client on one machine. Start it from the project's root: java stubs/ElearnServer.java [port]
// It serves http://localhost:PORT/online_test/ from the files under stubs/online_test/.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ElearnServer {

	static final Path ROOT = Path.of("stubs", "online_test");
	static final Map<String, String> FILES = Map.of("get_input.php", "iid/input.txt",
			"get_output.php", "oid/output.txt", "get_function.php", "fid/function.txt");
	static final Map<String, String> sessions = new ConcurrentHashMap<>(); // PHPSESSID -> user

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/online_test/", ElearnServer::handle);
		server.start();
		System.out.println("e-learning stand-in at http://localhost:" + port + "/online_test/");
	}

	static void handle(HttpExchange ex) throws IOException {
		String page = ex.getRequestURI().getPath().substring("/online_test/".length());
		Map<String, String> query = params(ex.getRequestURI().getRawQuery());
		if (page.equals("login.php")) {
			Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (Files.readAllLines(ROOT.resolve("users.txt")).contains(form.get("username") + " " + form.get("password"))) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, form.get("username"));
				ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + session + "; Path=/");
				send(ex, 200, "success");
			} else {
				send(ex, 200, "fail");
			}
		} else if (page.equals("gen_passcode.php")) {
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			String user = cookie == null ? null : sessions.get(cookie.replaceAll(".*PHPSESSID=([^;]*).*", "$1"));
			String id = query.get("cid");
			if (user == null) {
				send(ex, 403, "not logged in");
			} else if (content(id) == null) {
				send(ex, 404, "no such content");
			} else {
				send(ex, 200, Integer.toHexString((user + "/" + id).hashCode()).toUpperCase());
			}
		} else if (FILES.containsKey(page)) {
			String[] paramAndFile = FILES.get(page).split("/");
			Path dir = content(query.get(paramAndFile[0]));
			Path file = dir == null ? null : dir.resolve(paramAndFile[1]);
			if (file == null || !Files.exists(file)) {
				send(ex, 404, "no such file");
			} else {
				send(ex, 200, Files.readString(file));
			}
		} else {
			send(ex, 404, "no such page");
		}
	}

	static Path content(String id) {
		Path dir = id == null || !id.matches("\\d+") ? null : ROOT.resolve("content").resolve(id);
		return dir != null && Files.isDirectory(dir) ? dir : null;
	}

	static Map<String, String> params(String text) {
		Map<String, String> params = new HashMap<>();
		for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	static void send(HttpExchange ex, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}
}
