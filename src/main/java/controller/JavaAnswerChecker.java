/*
 * Compiles student Java source with javac into the source's own directory, then runs the class
 * with java once per test case. Each run gets the test case input on stdin, has its stdout
 * checked, and is limited in time. check drives the flow: it builds one "-" per test case as a
 * placeholder and calls compile; only when javac exits with 0 is the placeholder replaced by run's
 * letters (P pass, X wrong output, E nonzero exit or launch error, T timeout). compile sets the
 * directory and filename fields that run reads, so it must come first. Progress goes to the main
 * window as 0, 10, 20, then 50–90 across the cases, then 100.
 */
package controller;

import common.GlobalData;
import common.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.CourseItem;
import model.LoginModel;
import model.connector.LoadAndSplitAnswer;
import model.connector.WebConnector;

public class JavaAnswerChecker {

	/**
	 * One second of wall-clock time from process start per test run. It is static and mutable, so
	 * it applies to every checker instance.
	 */
	public static long MAX_TIME_LIMIT_MILLISECOND = 1000*1;
	public static long MAX_TIME_MEMORY_LIMIT_BYTE = 1000*1;
	
	/**
	 * The first entry decides the output directory and the class name to run; every non-empty
	 * entry is passed to javac.
	 */
	protected List<String> inputFiles;
	protected List<TestCase> testCases;
	String filename ;
	String directory ;
	
	public JavaAnswerChecker() {
		inputFiles = new ArrayList<String>();
		testCases = new ArrayList<TestCase>();
	}
	
	/**
	 * Appends instead of replacing, so repeated calls add up; setTestCase behaves the same way.
	 */
	public void setInputFiles(List<String> inputFile) {
		inputFiles.addAll(inputFile);

	}
	
	public void addInputFile(String filepath) {
		inputFiles.add(filepath);
	}
	
	public void setTestCase(List<TestCase> testCase) {
		testCases.addAll(testCase);

	}
	
	public void addTestCase(TestCase testCase) {
		testCases.add(testCase);
	}
	
	/**
	 * With 3 test cases the placeholder is "---", and that is what comes back if compilation fails
	 * or throws. Exceptions are printed, not rethrown.
	 */
	public String check() {
		
		setMainProgressBar(0);
		
		
		String Result ="";
		for(int i=0; i<testCases.size(); i++) {
			Result +=("-");
		}
		
		setMainProgressBar(10);
		
		try {
			if(compile() == 0) {
				Result = TextUtils.join("", run(directory, filename));
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	
		return Result;
	}
	
	public String getPassCode() {
		String code="";
		
		if(GlobalData.currentCourseItem == null) {
			return "ERROR! NO COURSE ID";
		}
		
		try {
			code = WebConnector.genPasscodeFromContentID(GlobalData.currentCourseItem.id);
		}catch(IOException ee) {
			ee.printStackTrace();
			code = "ERROR! CANNOT GET PASSCODE";
		}
		return code;
	}
	
	/**
	 * Returns false unconditionally.
	 */
	public boolean canGetPassCode() {
		return false;
	}
	
	/**
	 * Splits the absolute path of the first input at the last backslash, or failing that at the
	 * last forward slash. For example, "/home/u/work/Hello.java" gives directory "/home/u/work"
	 * and filename "Hello". A file name with no dot makes substring throw.
	 */
	protected void getDirectoryAndFileName() throws Exception {
		File f = new File(inputFiles.get(0).trim());
		int file_start = f.getAbsolutePath().lastIndexOf("\\");
		if(file_start == -1) {
			file_start = f.getAbsolutePath().lastIndexOf("/");
			if(file_start == -1) {
				throw new Exception("File not have path ERROR!!!");
			}
		}
		directory = f.getAbsolutePath().substring(0,file_start);
		filename = f.getName().substring(0,f.getName().lastIndexOf(".") );
	}
	
	/**
	 * Returns -100 when there are no inputs, -1 when launching javac throws, and javac's exit code
	 * otherwise. For "coding_function" questions, the file path returned by
	 * LoadFunctionCodeToStudentDirectory is compiled too, and the class to run becomes Main.
	 */
	protected int compile() throws Exception{
		
		if(inputFiles.isEmpty()) {
			return -100;
		}
		
		List<String> command = new ArrayList<String>(Arrays.asList("javac", "-encoding", "utf8"));
		System.out.println(System.getProperty("os.name"));
		String os = System.getProperty("os.name");
		
		getDirectoryAndFileName(); // sets directory and filename
		
		if(GlobalData.currentCourseItem.questionType.equals("coding_function")) {
			String MainFile = LoadAndSplitAnswer.LoadFunctionCodeToStudentDirectory(GlobalData.currentCourseItem, directory);	
			if(MainFile!= null && !MainFile.isEmpty()) {
				if(isWindows(os)) {
					// On Windows every path argument is wrapped in double quotes; on other systems
					// it is passed as is.
					command.add("\""+MainFile.trim()+"\"");
				}else {
					command.add(MainFile.trim());
				}
				filename = "Main";
			}
		}
		
		for(final String file : inputFiles) {
			if(file!=null && !file.isEmpty()) {
				if(isWindows(os)) {
					command.add("\""+file.trim()+"\"");
				}else {
					command.add(file.trim());
				}
			}
		}
		
		setMainProgressBar(20);
		
		if(isWindows(os)) {
			// -d puts the .class files in the source directory, which run later uses as its
			// classpath.
			command.addAll(Arrays.asList("-d", "\""+directory + "\""));
		}else {
			command.addAll(Arrays.asList("-d", directory));
		}
		
		int compile_result = -1;
		try {
			compile_result = runProcess(command);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return compile_result;
	}
	
	/**
	 * Each test case runs even if an earlier one threw; that case is marked E.
	 */
	protected String[] run(String directory,String filename) throws Exception{
		
		String[] result_val = new String[testCases.size()] ;
		Arrays.fill(result_val, "-");
	
		System.out.println("Run Student Code...");
		System.out.println("testcase size : "+testCases.size());
		int P_count = 0;
		for(int j=0; j<testCases.size(); j++) {
			
			// With integer division over 4 cases this reports 60, 70, 80 and 90.
			setMainProgressBar(50 + 40*(j+1)/testCases.size());
			
			System.out.println("j="+j);
			
			final String os = System.getProperty("os.name");
			String out_tmp="-";
			
			if(isWindows(os)) {
				try {
					out_tmp = runStudentProcess(Arrays.asList("java", "-cp", "\""+directory+"\"", filename),testCases.get(j));
				}catch(Exception e) {
					e.printStackTrace();
					out_tmp="E";
				}
			}
			else {
				try {
					out_tmp = runStudentProcess(Arrays.asList("java", "-cp", directory, filename),testCases.get(j));
				}catch(Exception e) {
					e.printStackTrace();
					out_tmp="E";
				}
			}
			
			if(out_tmp.equals("P")) {
				P_count++;
			}
			
			result_val[j]= out_tmp;
		}
		System.out.println(Arrays.toString(result_val ));
		
		// The P_count > 0 guard stops zero test cases (0 == 0) from earning a passcode.
		if(P_count > 0 && P_count== testCases.size()) {
			String code = getPassCode();
			if(GlobalData.xMainFrame!= null) {
				GlobalData.xMainFrame.showPasscode(code);
			}
			if(GlobalData.currentCourseItem != null) {
				GlobalData.currentCourseItem.passcode = code;
			}
		}
		
		setMainProgressBar(100);
		
		return result_val;
	}
	
	/**
	 * stdout is read on this thread and stderr on a second one, and both are echoed to the
	 * console; the exit code is read only after both streams end and the process exits.
	 */
	protected int runProcess(List<String> command) throws Exception{
		  Process pro = Runtime.getRuntime().exec(command.toArray(new String[0]));
		  System.out.println(command);
		  // stderr is read beside stdout, so that a full error pipe cannot stop the compiler
		  Thread err = new Thread(()-> {
			  try {
				  printLines(" stderr:", pro.getErrorStream());
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
		  });
		  err.start();
		  printLines(" stdout:", pro.getInputStream());
		  err.join();
		  pro.waitFor();
		  
		  return pro.exitValue();
	 }
	
	/**
	 * Shared between the timer thread and runStudentProcess, and reset at the start of each call.
	 */
	boolean isTimeUp = false;
	
	/**
	 * Steps in order: start the timer, write the input, check the output, drain stderr, then wait.
	 * A timeout wins over the exit code. Otherwise exit 0 with matching output gives P, exit 0
	 * with other output gives X, and any nonzero exit gives E.
	 */
	protected String  runStudentProcess(List<String> command, TestCase testCase) throws Exception{
		
		isTimeUp = false;
		System.out.println("command :"+command);
		Process pro = Runtime.getRuntime().exec(command.toArray(new String[0]));
		
		// kills the student process once the time limit has passed
		Thread timer = new Thread(()-> {
			  try {
				  Thread.sleep(MAX_TIME_LIMIT_MILLISECOND);
				  if(pro.isAlive()) {
					  isTimeUp = true;
					  pro.destroy();
				  }
			  } catch (Exception e) {
				  e.printStackTrace();
			  }  
		});
				  
		timer.start();
		
		
		System.out.println(command);
		testCase.printInputToStream(pro.getOutputStream() );  
		boolean result = testCase.checkOutputFromStream( pro.getInputStream() );
		  
		try {
			printLines("RUN  stderr:", pro.getErrorStream());
		}catch(Exception exception) {
			exception.printStackTrace();
			
		}
		  pro.waitFor();
		  if(isTimeUp) {
			  return "T";
		  }
		  
		  
		  if(pro.exitValue() == 0) {
			  if( result ) {
				  return "P";
			  }else {
				  return "X";
			  }
		  }else {
			  return "E";
		  }
				  
	}
	
	/**
	 * Reads until end of stream, then closes the reader and the stream under it.
	 */
	private void printLines(String name, InputStream ins) throws Exception {
		  String line = null;
		  BufferedReader in = new BufferedReader(
		  new InputStreamReader(ins));
		  while ((line = in.readLine()) != null) {
			  System.out.println(name + " " + line);
		  }
		  in.close();
	 }
	
	/**
	 * Case-insensitive substring test on os.name; for example, "Windows 10" gives true.
	 */
	protected boolean isWindows(String os) {
		  if(os.trim().toLowerCase().indexOf("win")>=0) {
			  return true;
		  }
		  return false;
	  }
	
	protected boolean isMac(String os) {
		  if(os.trim().toLowerCase().indexOf("mac")>=0) {
			  return true;
		  }
		  return false;
	  }
	
	/**
	 * Matches "nix", "nux" or "aix" after lowercasing, so "Linux" matches through "nux".
	 */
	protected boolean isUnix(String os) {
		  if(os.trim().toLowerCase().indexOf("nix")>=0 // Unix* like
				  || os.trim().toLowerCase().indexOf("nux")>=0 //Linux 
				  || os.trim().toLowerCase().indexOf("aix")>=0 //AIX
				  ) {
			  return true;
		  }
		  return false;
	  }
	
	/**
	 * Unlike the other checks, this one is case-sensitive and does not trim.
	 */
	protected boolean isSolaris(String os) {
		  if(os.indexOf("sunos")>=0) {
			  return true;
		  }
		  return false;
	  }
	
	/**
	 * Does nothing when no main window exists, as when running from main.
	 */
	private void setMainProgressBar(int percent) {
		if(GlobalData.xMainFrame != null) {
			GlobalData.xMainFrame.setProgressBarValue(percent);
		}
	}
	
	/**
	 * Command-line harness: logs in, grades the file named in args[0] against test case 37 loaded
	 * from URL_BASE, and prints the letters.
	 */
	public static void main(String[] args) {
		
		LoginModel.CheckLogin("kkk","kkk");
		JavaAnswerChecker checker = new JavaAnswerChecker();

		checker.addInputFile(args[0]);
		
		CourseItem  current = new CourseItem();
		current.testCaseInputURL= GlobalData.URL_BASE + "get_input.php?iid=37";
		current.testCaseOutputURL= GlobalData.URL_BASE + "get_output.php?oid=37";
		GlobalData.currentCourseItem = current;
				
		List<TestCase> testcases = LoadAndSplitAnswer.LoadContentAnswer(current);
			
		checker.setTestCase(testcases);
		String result = checker.check();
		System.out.println("MAIN RESULT --> "+result);
	}
	
}
