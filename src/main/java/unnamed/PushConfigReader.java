package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

public final class PushConfigReader {

	Context context;

	public PushConfigReader(Context _context)
	{
		context = _context;
		PreferenceManager.getDefaultSharedPreferences(_context.getApplicationContext());
	}

	/**
	 * Always returns a PushConfig, never null. Keys that are missing or empty leave its defaults
	 * untouched.
	 */
	public final PushConfig readConfig()
	{
		PushConfig result = new PushConfig();
		// The online parameter "op_push" is parsed into key/value pairs.
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, "op_push"));
		if (map != null && map.size() > 0)
		{
			if (!TextUtils.isEmpty((String)map.get("id")))
				result.id = (String)map.get("id");
			if (!TextUtils.isEmpty((String)map.get("type"))) {
				result.type = (String)map.get("type");
				// Package, action, icon, image, title and message are read only when type is "op",
				// ignoring case.
				if (result.type.equalsIgnoreCase("op"))
				{
					if (!TextUtils.isEmpty((String)map.get("pname")))
						result.packageName = (String)map.get("pname");
					if (!TextUtils.isEmpty((String)map.get("action")))
						result.action = (String)map.get("action");
					if (!TextUtils.isEmpty((String)map.get("icon")))
						result.icon = (String)map.get("icon");
					if (!TextUtils.isEmpty((String)map.get("img")))
						result.image = (String)map.get("img");
					if (!TextUtils.isEmpty((String)map.get("title")))
						result.title = (String)map.get("title");
					if (!TextUtils.isEmpty((String)map.get("message")))
						result.message = (String)map.get("message");
				}
			}
		}
		return result;
	}

}
