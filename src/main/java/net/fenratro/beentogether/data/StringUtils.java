/*
 * Returns str unless it is null or zero-length, otherwise defaultVal; a whitespace-only string
 * counts as non-empty.
 */
package net.fenratro.beentogether.data;

import android.text.TextUtils;

public class StringUtils {
	public static String firstNotEmpty(String str, String defaultVal) {
		if (!TextUtils.isEmpty(str)) return str;
		else return defaultVal;
	}
}
