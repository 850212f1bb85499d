/*
 * Holds process-wide static state that the rest of the client reads and writes: cookie handling,
 * the server base address, the open windows and console, the selected course and item, user data
 * and an application state string. The answer checkers read currentCourseItem and xMainFrame from
 * here. The two resource methods map a fixed set of lowercase names to classpath entries under
 * /resources with uppercase extensions; one returns an open stream and the other a URI.
 */
package common;

import ept_lab_swt.MainSWTFrame;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import model.Course2;
import model.CourseItem;
import model.UserPathModel;

import view.LogInFrame;
import view.MainForm;
import view.answer.NTTextArea;

public class GlobalData {

	public static double PROGRAM_VERSION = 1.02;
	public static String PHPSESSION_ID = "";
	
	public static CookieManager theCookieManager = new CookieManager();
	
	/**
	 * Read once when the class is initialised, so a URL_BASE system property must be set at
	 * launch, for example with -DURL_BASE=..., to take effect. Callers append script paths such as
	 * "get_input.php?iid=37".
	 */
	public static String URL_BASE = System.getProperty("URL_BASE", "https://elearn.school.example/online_test/");
	
	public static LogInFrame xLoginFrame;
	public static MainForm xMainFrame;
	public static NTTextArea xConsole;
	/**
	 * Null until a course item is chosen; the checkers dereference it in setInputFiles and
	 * compile, so it must be set before grading.
	 */
	public static CourseItem currentCourseItem; 
	/**
	 * Starts as Course2.UNDEFINE rather than null.
	 */
	public static Course2 currentCourse = Course2.UNDEFINE;
	public static UserData xUserData;
	public static UserPathModel xUserPathModel;
	
	public static String applicationState = "login"; 
	
	public static MainSWTFrame xMainSWT;
	
	/**
	 * Matches the name exactly and case-sensitively against five known names; any other name
	 * returns null. The leading slash resolves the path from the classpath root. The caller owns
	 * the returned stream and must close it.
	 */
	public static InputStream getResourceStream(String resourceName) throws IOException{
		if(resourceName.equals("computer_error.mp3")) {
		    URL url = new GlobalData().getClass().getResource("/resources/computer_error.MP3");
			return url.openStream();
		}else if(resourceName.equals("copy_big.png")) {
			URL url = new GlobalData().getClass().getResource("/resources/copy_big.PNG");
			return url.openStream();
		}else if(resourceName.equals("copy.jpg")) {
			URL url = new GlobalData().getClass().getResource("/resources/copy.JPG");
			return url.openStream();
		}else if(resourceName.equals("logo-gi.gif")) {
			URL url = new GlobalData().getClass().getResource("/resources/logo-gi.GIF");
			return url.openStream();
		}else if(resourceName.equals("logo-text.jpg")) {
			URL url = new GlobalData().getClass().getResource("/resources/logo-text.JPG");
			return url.openStream();
		}
		return null;
	}
	
	/**
	 * Same name mapping as getResourceStream, but returns the resource location as a URI; toURI
	 * may throw URISyntaxException.
	 */
	public static URI getResource(String resourceName) throws URISyntaxException {
		if(resourceName.equals("computer_error.mp3")) {
		    URL url = new GlobalData().getClass().getResource("/resources/computer_error.MP3");
			return url.toURI();
		}else if(resourceName.equals("copy_big.png")) {
			URL url = new GlobalData().getClass().getResource("/resources/copy_big.PNG");
			return url.toURI();
		}else if(resourceName.equals("copy.jpg")) {
			URL url = new GlobalData().getClass().getResource("/resources/copy.JPG");
			return url.toURI();
		}else if(resourceName.equals("logo-gi.gif")) {
			URL url = new GlobalData().getClass().getResource("/resources/logo-gi.GIF");
			return url.toURI();
		}else if(resourceName.equals("logo-text.jpg")) {
			URL url = new GlobalData().getClass().getResource("/resources/logo-text.JPG");
			return url.toURI();
		}
		return null;
	}
	
	public static final Font NORMAL_FONT = new Font("Helvetica", Font.PLAIN, 20);
	
	
}
