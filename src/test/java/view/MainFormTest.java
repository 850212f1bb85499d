package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import common.GlobalData;
import controller.ElearnStandIn;
import controller.JavaAnswerChecker;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import model.connector.WebConnector;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainFormTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void logIn() throws Exception {
		ElearnStandIn.startAndLogIn();
		JavaAnswerChecker.MAX_TIME_LIMIT_MILLISECOND = 5000; // room for a slow machine
	}

	private MainForm check(String id, String type, String answer) throws Exception {
		MainForm form = new MainForm();
		GlobalData.xMainFrame = form;
		// invokeAndWait runs the edits and the click on the event thread. doClick returns once the
		// worker thread has started, so the loop below has to wait for the result.
		SwingUtilities.invokeAndWait(() -> {
			// The course combo is left at its first entry, JAVA.
			form.questionId.setText(id);
			form.questionType.setSelectedItem(type);
			form.answer.setText(answer);
			form.check.doClick();
		});
		// Waits up to 300 times 100 ms, about 30 seconds, for a non-empty result. MainForm clears
		// the field before starting, so a non-empty result means this check has finished.
		for(int i=0; i<300 && form.result.getText().isEmpty(); i++) {
			Thread.sleep(100);
		}
		return form;
	}

	@Test
	public void rightJavaAnswerShowsAllPassedAndThePasscode() throws Exception {
		File sum = folder.newFile("Sum.java");
		Files.write(sum.toPath(), ("public class Sum { public static void main(String[] a) { java.util.Scanner in = "
				+ "new java.util.Scanner(System.in); System.out.println(in.nextInt() + in.nextInt()); } }").getBytes("UTF-8"));
		MainForm form = check("37", "coding", sum.getPath());
		assertEquals("PP", form.result.getText());
		// 100 is the default maximum of a JProgressBar, so the bar is expected to be full.
		assertEquals(100, form.progressBar.getValue());
		// The passcode shown must equal the one the server gives for content 37.
		assertEquals(WebConnector.genPasscodeFromContentID("37"), form.passcode.getText());
	}

	@Test
	public void tooFewFillingItemsAreAskedFor() throws Exception {
		assertTrue(check("41", "filling_multiple", "int,double").result.getText().startsWith("Please fill complete answer"));
	}
}
