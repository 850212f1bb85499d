/*
 * Grades a fill-in answer by comparing the student's items, after trimming, with the expected
 * output lines of the first test case only. Both setInputFiles and setTestCase must be called
 * before check. check returns either a message about an empty test case or a wrong item count, or
 * one letter per item: P for a match, X for a mismatch. When every item matches, it fetches a
 * passcode for the current course item, shows it on the main window and stores it on the item.
 */
package controller;

import common.GlobalData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.connector.WebConnector;

public class FillingAnswerChecker {

	
	protected List<String> inputAnswers;
	protected List<TestCase> testCases;
	
	
	public FillingAnswerChecker() {
		
	}
	
	/**
	 * For a "filling" question the whole string is one answer and its commas are kept. Any other
	 * type splits on commas, so "a, b,c" gives "a", " b", "c"; check trims them later.
	 */
	public void setInputFiles(String inputAnswer) {
		if(GlobalData.currentCourseItem.questionType.equals("filling")) {
			inputAnswers = new ArrayList<>();
			inputAnswers.add(inputAnswer);
		}else {
			inputAnswers = Arrays.asList(inputAnswer.split(",") );
		}
	}
	
	
	public void setTestCase(List<TestCase> testCase) {
		testCases= testCase;
	}
	
	public String check() {
		
		if(testCases.size() <= 0) {
			return "ERROR TEST CASE NO LINE! [CODE 100]";
		}else if(testCases.get(0).getOutputLines().size() <= 0) {
			return "ERROR TEST CASE NO LINE! [CODE 101]";
		}
		
		final int SIZE_OF_ANSWER = testCases.get(0).getOutputLines().size();
		System.out.println("Student Input Size :" + inputAnswers.size()
							+" Real Answer Want to see : "+SIZE_OF_ANSWER );
		
		
		// The item count must match exactly. For example, with 3 expected lines, 2 items give the
		// too-few message and 4 give the too-many message.
		if(inputAnswers.size() < SIZE_OF_ANSWER) {
			return "Please fill complete answer [TOO LESS ANSWER ] (use comma , to seperate the answer ) ";
		}else if(inputAnswers.size() > SIZE_OF_ANSWER) {
			return "Too much answer (this question require ans "+SIZE_OF_ANSWER+" items. )";
		}
		
		
		final String[] result_val = new String[SIZE_OF_ANSWER];
		
		Arrays.fill(result_val, "-");
		
		System.out.println("Check Student Fill...");
		System.out.println("testcase size : "+SIZE_OF_ANSWER);
		int P_count = 0;
		for(int j=0; j<SIZE_OF_ANSWER; j++) {
			String out_tmp="-";
			System.out.print("j="+j+" ");
			System.out.println("Student Input :" +inputAnswers.get(j));
			// Both sides are trimmed and compared case-sensitively, so " 42 " matches "42" but
			// "Yes" does not match "yes".
			if(inputAnswers.get(j).trim().equals(testCases.get(0).getOutputLines().get(j).trim())) {
				out_tmp= "P";
			}else {
				out_tmp= "X";
			}
			
			if(out_tmp.equals("P")) {
				P_count++;
			}
			
			result_val[j]=out_tmp;
		}
		System.out.println(Arrays.toString(result_val));
		
		// A passcode is requested only when all items match, for example when the result is "PPP".
		if(P_count== SIZE_OF_ANSWER) {
			String code = getPassCode();
			if(GlobalData.xMainFrame!= null) {
				GlobalData.xMainFrame.showPasscode(code);
			}
			if(GlobalData.currentCourseItem != null) {
				GlobalData.currentCourseItem.passcode = code;
			}
		}
		
		// Concatenates the letters, so ["P","X","P"] becomes "PXP".
		String result = "";
		for(int i=0; i<result_val.length; i++) {
			result = result +result_val[i];
		}
		
		
		return result;
	}
	
	/**
	 * On an IOException this returns error text instead of throwing, and check then shows and
	 * stores that text as if it were the code.
	 */
	public String getPassCode() {
		String code="";
		try {
			code = WebConnector.genPasscodeFromContentID(GlobalData.currentCourseItem.id);
		}catch(IOException ee) {
			ee.printStackTrace();
			code = "ERROR! CANNOT GET PASSCODE";
		}
		return code;
	}
	
	
}
