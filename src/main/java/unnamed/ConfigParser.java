package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads an online parameter: a JSON object text whose values are kept as text.
 */
public final class ConfigParser {
	/** The object's keys and values, null when the text is empty or not a JSON object. */
	public static Map<String, String> parse(String text) {
		if (TextUtils.isEmpty(text))
			return null;
		try {
			JSONObject json = new JSONObject(text);
			Map<String, String> map = new HashMap<String, String>();
			for (Iterator<String> keys = json.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, json.isNull(key) ? null : json.getString(key));
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}
}
