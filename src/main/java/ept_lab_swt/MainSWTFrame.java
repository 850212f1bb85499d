/*
 * Declares an empty public class in the ept_lab_swt package.
 */
package ept_lab_swt;

public class MainSWTFrame {

}
