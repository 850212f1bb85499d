/*
 * Pairs one test case's input lines with its expected output lines. printInputToStream writes the
 * input lines to a stream, such as a program's standard input, and then closes it.
 * checkOutputFromStream reads a stream to its end and compares the result with the expected lines,
 * after both go through trimmed.
 */
package controller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

public class TestCase {

	protected List<String> inputLines;
	protected List<String> outputLines;

	public TestCase(List<String> inputLines, List<String> outputLines) {
		this.inputLines = inputLines;
		this.outputLines = outputLines;
	}

	public List<String> getOutputLines() {
		return outputLines;
	}

	public void printInputToStream(OutputStream out) {
		PrintStream print = new PrintStream(out);
		for(String line : inputLines) {
			print.println(line);
		}
		// Closing the PrintStream also closes the stream it wraps, so a process reading that
		// stream sees the end of its input.
		print.close();
	}

	public boolean checkOutputFromStream(InputStream in) throws IOException {
		List<String> lines = new ArrayList<>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		while((line = reader.readLine()) != null) {
			lines.add(line);
		}
		reader.close();
		return trimmed(lines).equals(trimmed(outputLines));
	}

	// each line trimmed, blank lines at the end dropped
	private static List<String> trimmed(List<String> lines) {
		List<String> result = new ArrayList<>();
		for(String line : lines) {
			result.add(line.trim());
		}
		// Example: " 3", "4 ", "" becomes "3", "4", which matches the expected "3", "4". A blank
		// line between them is kept, so "3", "", "4" does not match.
		while(!result.isEmpty() && result.get(result.size()-1).isEmpty()) {
			result.remove(result.size()-1);
		}
		return result;
	}
}
