/*
 * Builds a PushConfig from the "op_push" online parameter, fetched through UMGameAgent and parsed
 * by ConfigParser.
 */
package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public final class PushConfigReader {

	Context context;

	public PushConfigReader(Context context)
	{
		this.context = context;
		PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public final PushConfig readConfig()
	{
		// A fresh PushConfig is always returned, so callers get defaults rather than null when the
		// parameter is missing or empty.
		PushConfig result = new PushConfig();
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, "op_push"));
		if (map != null && map.size() > 0)
		{
			if (!TextUtils.isEmpty(map.get("id")))
				result.id = map.get("id");
			// The id is copied for any type. Package, action, icon, image, title and message are
			// copied only when type is "op", ignoring case, and empty values never overwrite a
			// field.
			if (!TextUtils.isEmpty(map.get("type"))) {
				result.type = map.get("type");
				if (result.type.equalsIgnoreCase("op"))
				{
					if (!TextUtils.isEmpty(map.get("pname")))
						result.packageName = map.get("pname");
					if (!TextUtils.isEmpty(map.get("action")))
						result.action = map.get("action");
					if (!TextUtils.isEmpty(map.get("icon")))
						result.icon = map.get("icon");
					if (!TextUtils.isEmpty(map.get("img")))
						result.image = map.get("img");
					if (!TextUtils.isEmpty(map.get("title")))
						result.title = map.get("title");
					if (!TextUtils.isEmpty(map.get("message")))
						result.message = map.get("message");
				}
			}
		}
		return result;
	}

}
