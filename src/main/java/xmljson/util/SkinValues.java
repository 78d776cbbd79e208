/*
 * Walks a slash-separated path through the nested objects SkinParser builds. Every segment but the
 * last is an object key, and the last must name a string value.
 */
package xmljson.util;

import org.json.JSONObject;

/**
 * Looks up a value of a parsed skin by its element path, e.g. "skin/colors/label".
 */
public class SkinValues {

	/**
	 * defValue when the path is missing or does not end at a text value.
	 */
	public static String getValue(JSONObject json, String path, String defValue) {
		if (json == null || path == null) return defValue;
		String[] names = path.split("/");
		JSONObject node = json;
		// For "skin/colors/label" this descends into skin, then colors, and reads label there.
		for (int i = 0; i < names.length - 1; i++) {
			node = node.optJSONObject(names[i]);
			if (node == null) return defValue;
		}
		Object value = node.opt(names[names.length - 1]);
		return value instanceof String ? (String) value : defValue;
	}
}
