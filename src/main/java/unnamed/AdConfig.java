package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings and state shared across the ad library. Network ids stay empty until set, and a network
 * without its id is not created.
 */
public final class AdConfig {
	public static String admobUnitId = "";
	public static String admobBannerId = "";
	public static boolean admobSmartBanner = false;
	public static String facebookPlacementId = "";
	public static String facebookBannerId = "";
	public static String facebookFullId = "";
	public static String inmobiAppId = "";
	public static String inmobiBannerId = "";
	public static String inmobiFullId = "";
	public static String mqAppId = "";
	public static String mqPositionId = "";
	public static String mqBannerId = "";
	public static String mqFullId = "";
	public static String qqAppId = "";
	public static String qqPositionId = "";
	public static int qqRefreshInterval = 0;
	// Chartboost app id and signature; empty means they come from the manifest's meta-data.
	public static String[] chartboostIds = {};
	public static String unityGameId = "";
	public static String vungleAppId = "";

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
	// The ad_ctrl networks: title is the network, priority its weight.
	public static List<NotificationInfo> adPriorities = new ArrayList<NotificationInfo>();
}
