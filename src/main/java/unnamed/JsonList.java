/*
 * An ArrayList that renders itself as a JSON array for both toJson and toString, formatting each
 * element with TileSnapshot.toJson.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonList extends ArrayList implements JsonConvertible, List
{

	public static String serialize(final List list)
	{
		if (list == null)
			return "null";
		else
		{
			final StringBuffer stringbuffer = new StringBuffer();
			final Iterator iterator = list.iterator();
			stringbuffer.append('[');
			// first keeps the comma off the initial element; an empty list yields [] and a list
			// holding one null yields [null].
			boolean first = true;
			do
			{
				if (!iterator.hasNext())
					break;
				if (first)
					first = false;
				else
					stringbuffer.append(',');
				Object element = iterator.next();
				if (element == null)
					stringbuffer.append("null");
				else
					stringbuffer.append(TileSnapshot.toJson(element));
			} while (true);
			return stringbuffer.append(']').toString();
		}
	}

	@Override
	public final String toJson(){ return serialize(this);}

	@Override
	public final String toString(){ return serialize(this);}
}
