package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Two uses under one name: the game's record of a tile taken before a drag (its sprite, position, cell
 * and kind), and the JSON writing that JsonList and JsonMap share.
 */
public final class TileSnapshot {
	public int spriteId;
	public float x;
	public float y;
	public int row;
	public int col;
	public int kind;

	public TileSnapshot() {
	}

	/** null, numbers and booleans as they are, lists, maps and JsonConvertible as JSON, the rest as a string. */
	public static String toJson(Object value) {
		if (value == null)
			return "null";
		if (value instanceof JsonConvertible)
			return ((JsonConvertible) value).toJson();
		if (value instanceof Map)
			return JsonMap.serialize((Map) value);
		if (value instanceof List)
			return JsonList.serialize((List) value);
		if (value instanceof Number || value instanceof Boolean)
			return String.valueOf(value);
		StringBuffer sb = new StringBuffer().append('"');
		escape(String.valueOf(value), sb);
		return sb.append('"').toString();
	}

	/** Appends s with quotes, backslashes and control characters escaped for a JSON string. */
	public static void escape(String s, StringBuffer sb) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029')
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
		}
	}
}
