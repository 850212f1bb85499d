/*
 * Fetches a question's test-case input and output texts over HTTP and splits each one into
 * per-case line lists at separator lines. It then pairs the lists by position into TestCase
 * objects. It also downloads a question's function code into a directory, as main.py or Main.java
 * depending on GlobalData.currentCourse.
 */
package model.connector;

import common.GlobalData;
import controller.TestCase;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import model.Course2;
import model.CourseItem;

public class LoadAndSplitAnswer {

	public static List<TestCase> LoadContentAnswer(CourseItem item) {
		List<TestCase> testCases = new ArrayList<>();
		try {
			List<List<String>> inputs = split(WebConnector.get(item.testCaseInputURL));
			List<List<String>> outputs = split(WebConnector.get(item.testCaseOutputURL));
			// The outputs set the number of cases. When input i is missing, that case gets an
			// empty input, and inputs beyond the last output are dropped.
			for(int i=0; i<outputs.size(); i++) {
				testCases.add(new TestCase(i < inputs.size() ? inputs.get(i) : new ArrayList<String>(), outputs.get(i)));
			}
		}catch(IOException e) {
			// Both fetches run before the loop, so a failed fetch leaves the returned list empty.
			System.out.println("Cannot load the test cases: " + e);
		}
		return testCases;
	}

	public static String LoadFunctionCodeToStudentDirectory(CourseItem item, String directory) throws IOException {
		// Every course but PYTHON, UNDEFINE included, gets Main.java.
		File file = new File(directory, GlobalData.currentCourse == Course2.PYTHON ? "main.py" : "Main.java");
		Files.write(file.toPath(), WebConnector.get(GlobalData.URL_BASE + "get_function.php?fid=" + item.id), StandardCharsets.UTF_8);
		return file.getPath();
	}

	private static List<List<String>> split(List<String> lines) {
		List<List<String>> cases = new ArrayList<>();
		List<String> current = new ArrayList<>();
		cases.add(current);
		for(String line : lines) {
			// Example: the lines a, -----, b give [[a], [b]]. An empty response gives [[]], so an
			// empty output file still yields one test case with no expected lines.
			if(line.trim().equals("-----")) {
				current = new ArrayList<>();
				cases.add(current);
			}else {
				current.add(line);
			}
		}
		return cases;
	}
}
