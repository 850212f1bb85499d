/*
 * Subclasses JTextArea without adding or overriding anything.
 */
package view.answer;

import javax.swing.JTextArea;

public class NTTextArea extends JTextArea {

}
