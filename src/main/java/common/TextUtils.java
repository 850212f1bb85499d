package common;

public class TextUtils {

	public static String join(String separator, String[] parts) {
		String result = "";
		for(int i=0; i<parts.length; i++) {
			result += (i == 0 ? "" : separator) + parts[i];
		}
		return result;
	}
}
