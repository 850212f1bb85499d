package controller;

import static org.junit.Assert.assertTrue;

import common.GlobalData;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import model.LoginModel;

/** Starts stubs/ElearnServer.java once for all tests, as the README starts it, points GlobalData.URL_BASE at it, and logs in as kkk. */
public class ElearnStandIn {

	private static Process server;

	public static synchronized void startAndLogIn() throws Exception {
		if(server == null) {
			start();
		}
		assertTrue(LoginModel.CheckLogin("kkk", "kkk"));
	}

	private static void start() throws Exception {
		int port;
		// Binding port 0 makes the operating system pick a free port, which the try block releases
		// at once so the child process can bind it.
		try(ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		server = new ProcessBuilder("java", "stubs/ElearnServer.java", "" + port)
				.redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
		// The hook stops the child process when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		GlobalData.URL_BASE = "http://localhost:" + port + "/online_test/";
		// Tries to connect up to 150 times, 200 ms apart, which allows about 30 seconds for
		// startup.
		for(int i=0; i<150; i++) {
			try {
				new Socket("localhost", port).close();
				return;
			}catch(IOException e) {
				Thread.sleep(200);
			}
		}
		throw new IllegalStateException("the stand-in did not start, see target/stand-in.log");
	}
}
