/*
 * Joins the given parts with a separator by handing both to String.join.
 */
package common;

public class TextUtils {

	public static String join(String separator, String[] parts) {
		return String.join(separator, parts);
	}
}
