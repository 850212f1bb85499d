/*
 * Builds the main window, where a user picks a course, a question id and type, and gives an
 * answer. Check runs the marking on a new thread. It builds a CourseItem whose input and output
 * URLs come from the id and publishes that item and the course through GlobalData. It then loads
 * the test cases and passes them to a filling checker or to a Java or Python checker, and posts
 * the resulting string back to the event thread. setProgressBarValue and showPasscode update the
 * form through invokeLater, so they may be called from any thread.
 */
package view;

import common.GlobalData;
import controller.FillingAnswerChecker;
import controller.JavaAnswerChecker;
import controller.PythonAnswerChecker;
import controller.TestCase;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import model.Course2;
import model.CourseItem;
import model.connector.LoadAndSplitAnswer;

public class MainForm extends JFrame {

	JComboBox<Course2> course = new JComboBox<>(new Course2[] {Course2.JAVA, Course2.PYTHON});
	JTextField questionId = new JTextField();
	JComboBox<String> questionType = new JComboBox<>(new String[] {"coding", "coding_function", "filling", "filling_multiple"});
	JTextField answer = new JTextField(30);
	JButton check = new JButton("Check");
	JTextField result = new JTextField();
	JProgressBar progressBar = new JProgressBar();
	JTextField passcode = new JTextField();

	public MainForm() {
		super("Online Test " + GlobalData.PROGRAM_VERSION);
		setLayout(new GridLayout(0, 2));
		row("Course", course);
		row("Question ID", questionId);
		row("Question type", questionType);
		row("Answer (file, or text: comma between items)", answer);
		row("", check);
		row("Result", result);
		row("Progress", progressBar);
		row("Passcode", passcode);
		result.setEditable(false);
		passcode.setEditable(false);
		check.addActionListener(e -> check());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		pack();
	}

	/**
	 * Adds a label and its field as one row of the two-column grid, both in the shared font.
	 */
	private void row(String label, Component field) {
		JLabel name = new JLabel(label);
		name.setFont(GlobalData.NORMAL_FONT);
		field.setFont(GlobalData.NORMAL_FONT);
		add(name);
		add(field);
	}

	private void check() {
		CourseItem item = new CourseItem();
		item.id = questionId.getText().trim();
		item.questionType = (String) questionType.getSelectedItem();
		// Example: id 37 gives get_input.php?iid=37 and get_output.php?oid=37 under URL_BASE.
		item.testCaseInputURL = GlobalData.URL_BASE + "get_input.php?iid=" + item.id;
		item.testCaseOutputURL = GlobalData.URL_BASE + "get_output.php?oid=" + item.id;
		// These are written before the worker starts, so GlobalData holds this question and course
		// for the whole check.
		GlobalData.currentCourseItem = item;
		GlobalData.currentCourse = (Course2) course.getSelectedItem();
		// The answer text is read here on the event thread, and the worker uses only this copy.
		String text = answer.getText();
		// The result is cleared so that a new non-empty result marks the end of this check, which
		// MainFormTest waits for.
		result.setText("");
		passcode.setText("");
		new Thread(() -> {
			List<TestCase> testcases = LoadAndSplitAnswer.LoadContentAnswer(item);
			String checked;
			// filling and filling_multiple both go to the filling checker, which takes the whole
			// answer text. Any other type, such as coding or coding_function, goes to a code
			// checker.
			if(item.questionType.startsWith("filling")) {
				FillingAnswerChecker checker = new FillingAnswerChecker();
				checker.setInputFiles(text);
				checker.setTestCase(testcases);
				checked = checker.check();
			}else {
				// PythonAnswerChecker is assigned to a JavaAnswerChecker variable, so it is a
				// subtype. Every course except PYTHON gets the Java checker.
				JavaAnswerChecker checker = GlobalData.currentCourse == Course2.PYTHON ? new PythonAnswerChecker() : new JavaAnswerChecker();
				checker.addInputFile(text);
				checker.setTestCase(testcases);
				checked = checker.check();
			}
			// Swing components are meant to be changed on the event thread, so the result is
			// posted there.
			SwingUtilities.invokeLater(() -> result.setText(checked));
		}).start();
	}

	public void setProgressBarValue(int value) {
		SwingUtilities.invokeLater(() -> progressBar.setValue(value));
	}

	public void showPasscode(String code) {
		SwingUtilities.invokeLater(() -> passcode.setText(code));
	}
}
