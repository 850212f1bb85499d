/*
 * Lists the course kinds, and MainForm's combo box offers only JAVA and PYTHON.
 */
package model;

public enum Course2 {
	UNDEFINE, JAVA, PYTHON
}
