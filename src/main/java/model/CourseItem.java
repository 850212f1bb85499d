/*
 * Holds one question's id, type, passcode and test-case URLs as public mutable fields.
 */
package model;

public class CourseItem {

	public String id;
	public String questionType = "coding"; // coding, coding_function, filling, filling_multiple
	public String passcode;
	public String testCaseInputURL;
	public String testCaseOutputURL;
}
