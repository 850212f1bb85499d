/*
 * Sends HTTP GET and POST requests and returns the response body as UTF-8 lines. The static block
 * installs GlobalData.theCookieManager as the JVM-wide cookie handler. As a result, the session
 * cookie set by login.php is sent on later requests such as gen_passcode.php.
 */
package model.connector;

import common.GlobalData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebConnector {

	static {
		CookieHandler.setDefault(GlobalData.theCookieManager); // keeps the session of the login
	}

	public static String genPasscodeFromContentID(String id) throws IOException {
		// Joins the response lines with no separator and then trims, so a passcode that spans
		// lines comes back as one string.
		return String.join("", get(GlobalData.URL_BASE + "gen_passcode.php?cid=" + id)).trim();
	}

	public static List<String> get(String url) throws IOException {
		return connect(url, null);
	}

	public static List<String> post(String url, String form) throws IOException {
		return connect(url, form);
	}

	private static List<String> connect(String url, String form) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// A null form means GET. Enabling output makes HttpURLConnection send a POST, with the
		// form as its UTF-8 body.
		if(form != null) {
			con.setDoOutput(true);
			OutputStream out = con.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		List<String> lines = new ArrayList<>();
		// getInputStream throws an IOException for an error status such as 403 or 404, so callers
		// get an exception instead of the error body.
		BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
		String line;
		while((line = in.readLine()) != null) {
			lines.add(line);
		}
		in.close();
		return lines;
	}
}
