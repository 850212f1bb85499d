/*
 * Uses the Java checker's flow without compilation: compile only resolves directory and filename
 * from the first input. For each test case it launches python on the student file, or for
 * "coding_function" questions on the main file loaded beside it, and the parent handles the
 * timing, input, output and grading.
 */
package controller;

import common.GlobalData;

import java.util.Arrays;
import java.util.List;

import model.CourseItem;
import model.LoginModel;
import model.connector.LoadAndSplitAnswer;

public class PythonAnswerChecker extends JavaAnswerChecker {

	public PythonAnswerChecker() {

	}
	
	/**
	 * Returns 0 without compiling anything; -100 on a bad path, which makes check return the dash
	 * placeholder.
	 */
	@Override
	public int compile() {
		try {
			getDirectoryAndFileName();
		}catch (Exception e) {
			e.printStackTrace();
			return -100;
		}
		return 0;
	}
	
	@Override
	protected String runStudentProcess(List<String> command , TestCase testCase) throws Exception {
		String os = System.getProperty("os.name");
		System.out.println("OS : "+os);
		
		// This local shadows the filename field and holds the full trimmed input path.
		String filename = inputFiles.get(0).trim();
		
		if(GlobalData.currentCourseItem.questionType.equals("coding_function")) {
			String MainFile = LoadAndSplitAnswer.LoadFunctionCodeToStudentDirectory(GlobalData.currentCourseItem, directory);	
			if(MainFile!= null && !MainFile.isEmpty()) {
				 filename = MainFile;
			}
		}
		
		
		if(isWindows(os)) {
			command = Arrays.asList("python", "\""+filename+"\"");
		}else {
			System.out.println("System.getenv('PATH') : "+System.getenv("PATH"));
			command = Arrays.asList("python", filename);
		}
		
		return super.runStudentProcess(command, testCase);
	}
	
	/**
	 * Same harness as the parent class, but for test case 70.
	 */
	public static void main(String[] args) {
		
		LoginModel.CheckLogin("kkk","kkk");
		PythonAnswerChecker checker = new PythonAnswerChecker();

		checker.addInputFile(args[0]);
		
		CourseItem  current = new CourseItem();

		current.testCaseInputURL= GlobalData.URL_BASE + "get_input.php?iid=70";
		current.testCaseOutputURL= GlobalData.URL_BASE + "get_output.php?oid=70";
		GlobalData.currentCourseItem = current;
		
		List<TestCase> testcases = LoadAndSplitAnswer.LoadContentAnswer(current);
			
		
		checker.setTestCase(testcases);

		String result = checker.check();
		System.out.println("MAIN RESULT --> "+result);
		
	}
}
