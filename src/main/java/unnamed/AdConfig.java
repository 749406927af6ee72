package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and state shared across the ad library. The network ids are placeholders for the game's
 * own; a network whose id is empty is not created.
 */
public final class AdConfig {
	public static String admobUnitId = "admob-unit";
	public static String admobBannerId = "admob-banner";
	public static boolean admobSmartBanner = false;
	public static String facebookPlacementId = "facebook-placement";
	public static String facebookBannerId = "facebook-banner";
	public static String facebookFullId = "facebook-full";
	public static String inmobiAppId = "inmobi-app";
	public static String inmobiBannerId = "inmobi-banner";
	public static String inmobiFullId = "inmobi-full";
	public static String mqAppId = "mq-app";
	public static String mqPositionId = "mq-position";
	public static String mqBannerId = "mq-banner";
	public static String mqFullId = "mq-full";
	public static String qqAppId = "qq-app";
	public static String qqPositionId = "qq-position";
	public static int qqRefreshInterval = 0;
	// Chartboost app id and signature; empty means they come from the manifest's meta-data.
	public static String[] chartboostIds = {"chartboost-app", "chartboost-signature"};
	public static String unityGameId = "unity-game";
	public static String vungleAppId = "vungle-app";

	// Self banner mode: "0" none, "3" always one app, otherwise one app or four icons.
	public static String houseAdMode = "1";
	public static boolean selfAdEnabled = true;
	// The G7Ad placement of the launch ad, the default of G7Ad itself.
	public static String splashType = "0";
	public static String exitDialogType = "1";
	public static boolean adUnitListenerEnabled = false;
	// Milliseconds after the start before the banner check may switch banners.
	public static long bannerRefreshInterval = 0L;

	public static boolean initialized = false;
	public static boolean bannerLayoutAdded = false;
	public static boolean configReady = false;
	// Interstitials asked for so far; adOrder names the network for a given count ("vungle").
	public static int gameAdTimes = 0;
	public static Map<Integer, String> adOrder = new HashMap<Integer, String>();
	static {
		adOrder.put(3, "vungle");
	}
	// The ad_ctrl networks: title is the network, priority its weight.
	public static List<NotificationInfo> adPriorities = new ArrayList<NotificationInfo>();
}
