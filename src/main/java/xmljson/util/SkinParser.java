/*
 * Turns an XML string into a JSONObject by walking pull-parser events recursively. parse skips to
 * the first start tag and passes it to readElement. readElement reads events up to the matching
 * end tag: each nested start tag recurses into one shared child object, and text is gathered. At
 * the end the element is stored under its name, either as that child object or as its trimmed
 * text.
 */
package xmljson.util;

import android.util.Xml;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Reads a skin.xml into nested JSON: an element with child elements becomes an object, an element with only
 * text becomes a string under its name.
 */
public class SkinParser {

	/**
	 * null for null text.
	 */
	public static JSONObject parse(String xml) throws Exception {
		if (xml == null) return null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		JSONObject root = new JSONObject();
		// A document with no element at all yields an empty object.
		while (parser.next() != XmlPullParser.START_TAG) {
			if (parser.getEventType() == XmlPullParser.END_DOCUMENT) return root;
		}
		readElement(parser, root);
		return root;
	}

	private static void readElement(XmlPullParser parser, JSONObject parent) throws Exception {
		String name = parser.getName();
		JSONObject children = null;
		StringBuilder text = new StringBuilder();
		int event;
		// Each recursive call returns after reading its own END_TAG, so this loop stops only at
		// the end tag of the current element.
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				if (children == null) children = new JSONObject();
				readElement(parser, children);
			} else if (event == XmlPullParser.TEXT) {
				// Text beside child elements is gathered too but dropped once any child exists,
				// e.g. <a>x<b>y</b></a> gives {"a":{"b":"y"}}.
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				break;
			}
		}
		// A repeated sibling name overwrites the earlier one: <c><i>1</i><i>2</i></c> keeps only
		// "2".
		if (children != null) parent.put(name, children);
		else parent.put(name, text.toString().trim());
	}
}
