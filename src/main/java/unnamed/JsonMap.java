/*
 * A HashMap that renders itself as a JSON object for both toJson and toString, escaping each key
 * through TileSnapshot.escape and formatting each value with TileSnapshot.toJson.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class JsonMap extends HashMap implements JsonConvertible, Map
{

	public static String serialize(final Map map)
	{
		if (map == null)
			return "null";
		StringBuffer stringbuffer = new StringBuffer();
		boolean first = true;
		Iterator iterator = map.entrySet().iterator();
		stringbuffer.append('{');
		while (iterator.hasNext()) 
		{
			if (first)
				first = false;
			else
				stringbuffer.append(',');
			Map.Entry entry;
			String key;
			Object value;
			entry = (Map.Entry)iterator.next();
			// String.valueOf turns every key, null included, into text, so a null key is written
			// as the quoted text null; pairs follow HashMap iteration order, not insertion order.
			key = String.valueOf(entry.getKey());
			value = entry.getValue();
			stringbuffer.append('"');
			if (key == null)
				stringbuffer.append("null");
			else
				TileSnapshot.escape(key, stringbuffer);
			stringbuffer.append('"').append(':');
			stringbuffer.append(TileSnapshot.toJson(value));
			stringbuffer.toString();
		}
		stringbuffer.append('}');
		return stringbuffer.toString();
	}

	@Override
	public final String toJson(){ return serialize(this);}

	@Override
	public final String toString(){ return serialize(this);}
}
