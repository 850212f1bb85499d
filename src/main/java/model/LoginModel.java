/*
 * Checks a user name and password by posting them URL-encoded to login.php under
 * GlobalData.URL_BASE. The login succeeds only if a response line equals "success", and an I/O
 * failure counts as a failed login.
 */
package model;

import common.GlobalData;

import java.io.IOException;
import java.net.URLEncoder;

import model.connector.WebConnector;

public class LoginModel {

	public static boolean CheckLogin(String user, String password) {
		try {
			return WebConnector.post(GlobalData.URL_BASE + "login.php", "username=" + URLEncoder.encode(user, "UTF-8")
					+ "&password=" + URLEncoder.encode(password, "UTF-8")).contains("success");
		}catch(IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
