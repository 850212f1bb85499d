package controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import common.GlobalData;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import model.Course2;
import model.CourseItem;
import model.LoginModel;
import model.connector.LoadAndSplitAnswer;
import model.connector.WebConnector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnswerCheckersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void logIn() throws Exception {
		ElearnStandIn.startAndLogIn();
	}

	@Before
	public void setUp() {
		// This field is static, so the 1000 ms limit set for the endless loop would otherwise
		// carry over into later tests.
		JavaAnswerChecker.MAX_TIME_LIMIT_MILLISECOND = 5000; // room for a slow machine
		// The Python function test switches the course to PYTHON, so it is reset for the Java
		// tests.
		GlobalData.currentCourse = Course2.JAVA;
	}

	// the question as the mains and MainForm set it
	private static CourseItem course(String id, String type) {
		CourseItem current = new CourseItem();
		current.id = id;
		current.questionType = type;
		current.testCaseInputURL = GlobalData.URL_BASE + "get_input.php?iid=" + id;
		current.testCaseOutputURL = GlobalData.URL_BASE + "get_output.php?oid=" + id;
		GlobalData.currentCourseItem = current;
		return current;
	}

	private String check(JavaAnswerChecker checker, String id, String type, String file, String code) throws Exception {
		File answer = new File(folder.getRoot(), "my answers/" + file); // a path with a space
		// mkdir returns false without error when the folder already exists, so several answers in
		// one test can share it.
		answer.getParentFile().mkdir();
		Files.write(answer.toPath(), code.getBytes("UTF-8"));
		// The path is given as text, the same form MainForm reads from its answer field.
		checker.addInputFile(answer.getPath());
		checker.setTestCase(LoadAndSplitAnswer.LoadContentAnswer(course(id, type)));
		return checker.check();
	}

	private String checkJava(String name, String body) throws Exception {
		// Wraps body in a main that reads standard input with a Scanner. The public class name
		// must match the file name, or javac rejects the file.
		return check(new JavaAnswerChecker(), "37", "coding", name + ".java", "public class " + name
				+ " { public static void main(String[] a) { java.util.Scanner in = new java.util.Scanner(System.in); " + body + " } }");
	}

	private String fill(String id, String type, String answer) {
		FillingAnswerChecker checker = new FillingAnswerChecker();
		checker.setTestCase(LoadAndSplitAnswer.LoadContentAnswer(course(id, type)));
		checker.setInputFiles(answer);
		return checker.check();
	}

	@Test
	public void rightJavaAnswerPassesAndGetsThePasscode() throws Exception {
		assertEquals("PP", checkJava("Sum", "System.out.println(in.nextInt() + in.nextInt());"));
		// The passcode the server gives for content 37 must equal the one stored in the current
		// item after every case passed.
		String passcode = WebConnector.genPasscodeFromContentID("37");
		assertFalse(passcode.isEmpty());
		assertEquals(passcode, GlobalData.currentCourseItem.passcode);
	}

	@Test(timeout = 120000)
	public void wrongJavaAnswersGetTheirMarksAndNoPasscode() throws Exception {
		assertEquals("PX", checkJava("Three", "System.out.println(3);"));
		assertNull(GlobalData.currentCourseItem.passcode);
		JavaAnswerChecker noCases = new JavaAnswerChecker(); // the test cases did not load
		noCases.addInputFile(new File(folder.getRoot(), "my answers/Three.java").getPath());
		// With no test cases set, the test expects an empty mark string and still no passcode.
		assertEquals("", noCases.check());
		assertNull(GlobalData.currentCourseItem.passcode);
		assertEquals("EE", checkJava("Thrower", "throw new RuntimeException();"));
		assertEquals("--", check(new JavaAnswerChecker(), "37", "coding", "Broken.java", "public class Broken {"));
		StringBuilder manyErrors = new StringBuilder("public class Big {\n"); // more error text than a pipe holds
		// Each of the 150 lines refers to an undefined name and carries 1000 x characters. Because
		// javac quotes each bad line, its error output runs far past a pipe buffer.
		for(int i=0; i<150; i++) {
			manyErrors.append("int a" + i + " = missing; // " + new String(new char[1000]).replace('\0', 'x') + "\n");
		}
		assertEquals("--", check(new JavaAnswerChecker(), "37", "coding", "Big.java", manyErrors + "}"));
		// A 1000 ms limit cuts the endless loop off quickly, and setUp restores 5000 for the next
		// test.
		JavaAnswerChecker.MAX_TIME_LIMIT_MILLISECOND = 1000;
		assertEquals("TT", checkJava("Loop", "while (true) {}"));
	}

	@Test
	public void rightPythonAnswerPasses() throws Exception {
		// input() reads one line, so this answer expects both numbers of a case on the same line.
		assertEquals("PP", check(new PythonAnswerChecker(), "70", "coding", "sum.py", "a, b = map(int, input().split())\nprint(a + b)\n"));
	}

	@Test
	public void javaFunctionRunsInTheQuestionsMain() throws Exception {
		// Only the function is supplied, and the test expects PP once the question's main calls
		// add.
		assertEquals("PP", check(new JavaAnswerChecker(), "38", "coding_function", "Solution.java",
				"public class Solution { public static int add(int a, int b) { return a + b; } }"));
	}

	@Test
	public void pythonFunctionRunsInTheQuestionsMain() throws Exception {
		// GlobalData.currentCourse decides whether LoadFunctionCodeToStudentDirectory writes
		// main.py or Main.java.
		GlobalData.currentCourse = Course2.PYTHON;
		assertEquals("PP", check(new PythonAnswerChecker(), "71", "coding_function", "solution.py", "def add(a, b):\n    return a + b\n"));
	}

	@Test
	public void rightFillingAnswersGetThePasscode() throws Exception {
		// Spaces around a single filling answer are expected to be ignored.
		assertEquals("P", fill("40", "filling", " 42 "));
		assertEquals(WebConnector.genPasscodeFromContentID("40"), GlobalData.currentCourseItem.passcode);
		// Spaces around the commas are ignored too, and each item gets its own mark.
		assertEquals("PPP", fill("41", "filling_multiple", "int, double ,String"));
		assertEquals(WebConnector.genPasscodeFromContentID("41"), GlobalData.currentCourseItem.passcode);
	}

	@Test
	public void fillingMultipleMarksEachItemAndCountsThem() {
		// Each item is marked on its own: the wrong middle item gets X in its place, and no
		// passcode is stored.
		assertEquals("PXP", fill("41", "filling_multiple", "int,float,String"));
		assertNull(GlobalData.currentCourseItem.passcode);
		// Too few or too many items get a message instead of marks.
		assertTrue(fill("41", "filling_multiple", "int,double").startsWith("Please fill complete answer"));
		assertTrue(fill("41", "filling_multiple", "int,double,String,char").startsWith("Too much answer"));
		// A question whose test cases hold no line gets this fixed error text instead of marks.
		assertEquals("ERROR TEST CASE NO LINE! [CODE 100]", fill("99", "filling", "42"));
	}

	@Test
	public void outputIsComparedLineByLineTrimmedWithoutTrailingBlankLines() throws Exception {
		// The expected output is 3 then 4. Extra spaces and a trailing blank line still match, but
		// a blank line between the two does not.
		TestCase testCase = new TestCase(Arrays.asList("1 2"), Arrays.asList("3", "4"));
		assertTrue(testCase.checkOutputFromStream(new ByteArrayInputStream(" 3\n4 \n\n".getBytes())));
		assertFalse(testCase.checkOutputFromStream(new ByteArrayInputStream("3\n\n4\n".getBytes())));
	}

	@Test
	public void wrongPasswordIsRefused() {
		// CheckLogin gives false unless a response line equals success.
		assertFalse(LoginModel.CheckLogin("kkk", "wrong"));
	}
}
