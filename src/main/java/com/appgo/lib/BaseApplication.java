package com.appgo.lib;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.AdConfig;
import unnamed.ConfigParser;
import unnamed.DeviceInfo;
import unnamed.NotificationInfo;
import unnamed.RandomUtil;

/**
 * Application base of the ad library: holds the device info and picks the ad networks from the
 * weights in the online parameters.
 */
public class BaseApplication extends Application {
	// The networks an ad key can weight, in the order ties are resolved.
	private static final String[] NETWORKS = {"admob", "facebook", "inmobi", "mq", "chartboost", "self", "vungle", "unity"};
	private static BaseApplication instance;
	public DeviceInfo configuration;

	public static BaseApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		configuration = new DeviceInfo();
	}

	public DeviceInfo getConfiguration() {
		return configuration;
	}

	/**
	 * Reads the interstitial weights of ad_ctrl into AdConfig.adPriorities and marks the
	 * configuration ready.
	 */
	public void initUmeng(Context context) {
		AdConfig.adPriorities = readWeights(context, "ad_ctrl");
		AdConfig.configReady = true;
	}

	/**
	 * The interstitial network to show, picked by the ad_ctrl weights.
	 */
	public String currentGameAd() {
		return pick(AdConfig.adPriorities);
	}

	/**
	 * The banner network to show, picked by the banner_ctrl weights.
	 */
	public String currentBannerAd() {
		return pick(getBannerAdList());
	}

	/**
	 * The networks banner_ctrl switches on, each with its weight as priority.
	 */
	public List<NotificationInfo> getBannerAdList() {
		return readWeights(this, "banner_ctrl");
	}

	// A network is on when its value is an integer of 0 or more; -1, a missing or a bad value is off.
	private static List<NotificationInfo> readWeights(Context context, String key) {
		List<NotificationInfo> list = new ArrayList<NotificationInfo>();
		Map<String, String> map = ConfigParser.parse(UMGameAgent.getConfigParams(context, key));
		if (map == null)
			return list;
		for (String name : NETWORKS) {
			int weight = -1;
			try {
				weight = Integer.parseInt(map.get(name).trim());
			} catch (Exception e) {
			}
			if (weight < 0)
				continue;
			NotificationInfo info = new NotificationInfo();
			info.title = name;
			info.priority = weight;
			list.add(info);
		}
		return list;
	}

	// Draws a network with chance proportional to its weight. Weights of 0 are never drawn, and
	// "self" comes back when no weight is above 0. Example: admob 3, facebook 1 gives admob three
	// times out of four.
	private static String pick(List<NotificationInfo> list) {
		int total = 0;
		for (NotificationInfo info : list)
			if (info.priority > 0)
				total += info.priority;
		if (total == 0)
			return "self";
		int r = RandomUtil.nextInt(total);
		for (NotificationInfo info : list) {
			if (info.priority <= 0)
				continue;
			r -= info.priority;
			if (r < 0)
				return info.title;
		}
		return "self";
	}
}
