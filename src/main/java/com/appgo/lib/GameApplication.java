package com.appgo.lib;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MiscUtil;
import unnamed.NotificationInfo;
import unnamed.PushRecord;
import unnamed.RandomUtil;
import unnamed.SplashInfo;

/**
 * The game's application. Its data folder CONFIG holds the promoted apps (apps.json, a JSON array
 * of objects with "category" and the PushRecord fields) and their images (img-<hash>).
 */
public class GameApplication extends BaseApplication {
	public static File CONFIG;
	private static GameApplication instance;

	public static GameApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		CONFIG = getFilesDir();
		instance = this;
		super.onCreate();
	}

	/**
	 * The promoted apps by category, in file order. Each call reads the file again, so callers may
	 * change the lists they get.
	 */
	public Map<String, List<PushRecord>> getAppData() {
		Map<String, List<PushRecord>> data = new LinkedHashMap<String, List<PushRecord>>();
		JSONArray apps = readApps();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject o = apps.optJSONObject(i);
			if (o == null)
				continue;
			String category = o.optString("category");
			List<PushRecord> list = data.get(category);
			if (list == null)
				data.put(category, list = new ArrayList<PushRecord>());
			PushRecord record = new PushRecord();
			record.id = field(o, "id");
			record.title = field(o, "title");
			record.iconUrl = field(o, "iconUrl");
			record.message = field(o, "message");
			record.imageUrl = field(o, "imageUrl");
			record.packageName = field(o, "packageName");
			record.url = field(o, "url");
			record.description = field(o, "description");
			list.add(record);
		}
		return data;
	}

	public List<String> getAppCategoryList() {
		return new ArrayList<String>(getAppData().keySet());
	}

	/**
	 * Every promoted app once, the first record of each package.
	 */
	public List<PushRecord> getDistinctAppDataList() {
		Map<String, PushRecord> apps = new LinkedHashMap<String, PushRecord>();
		for (List<PushRecord> list : getAppData().values())
			for (PushRecord record : list)
				if (!apps.containsKey(record.packageName))
					apps.put(record.packageName, record);
		return new ArrayList<PushRecord>(apps.values());
	}

	/**
	 * A random promoted app that is not installed, as a launch promotion; null when there is none.
	 */
	public SplashInfo currentSplash() {
		PushRecord record = randomUninstalled();
		if (record == null)
			return null;
		SplashInfo splash = new SplashInfo();
		splash.imageUrl = record.imageUrl;
		splash.link = record.url;
		splash.title = record.title;
		splash.message = record.message;
		return splash;
	}

	/**
	 * A random promoted app that is not installed, as a notification whose action is its link;
	 * null when there is none.
	 */
	public NotificationInfo currentNotification() {
		PushRecord record = randomUninstalled();
		if (record == null)
			return null;
		NotificationInfo info = new NotificationInfo();
		info.id = record.id;
		info.title = record.title;
		info.message = record.message;
		info.iconUrl = record.iconUrl;
		info.imageUrl = record.imageUrl;
		info.packageName = record.packageName;
		info.actions = record.url == null ? new String[0] : new String[] {record.url};
		return info;
	}

	/**
	 * A random promoted app that is not installed; null when there is none.
	 */
	public PushRecord randomUninstalled() {
		List<PushRecord> apps = new ArrayList<PushRecord>();
		for (PushRecord record : getDistinctAppDataList())
			if (!MiscUtil.isInstalled(this, record.packageName))
				apps.add(record);
		return apps.isEmpty() ? null : apps.get(RandomUtil.nextInt(apps.size()));
	}

	// A missing or null field stays null, as in a new PushRecord.
	private static String field(JSONObject o, String name) {
		return o.isNull(name) ? null : o.optString(name);
	}

	// The contents of CONFIG/apps.json; an empty array when the file is missing or bad.
	private static JSONArray readApps() {
		try {
			InputStream in = new FileInputStream(new File(CONFIG, "apps.json"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			try {
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
			}
			return new JSONArray(out.toString("UTF-8"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
