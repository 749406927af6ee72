package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.appgo.lib.BaseApplication;
import com.chartboost.sdk.Chartboost;
import com.vungle.publisher.VunglePub;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Two uses under one name: the game's pair of a special tile and its overlay sprite, and the ad
 * library's helpers (plugins, links, installed apps, network, animation, random picks).
 */
public final class MiscUtil {
	public Sprite tile;
	public Sprite overlay;

	public MiscUtil() {
	}

	// Each plugin and the class of its SDK; a plugin is enabled when that class is present.
	private static final Map<String, String> PLUGINS = new HashMap<String, String>();
	static {
		PLUGINS.put("mobilecore", "com.ironsource.mobilcore.MobileCore");
		PLUGINS.put("chartboost", "com.chartboost.sdk.Chartboost");
		PLUGINS.put("facebook", "com.facebook.ads.InterstitialAd");
		PLUGINS.put("inmobi", "com.inmobi.monetization.IMInterstitial");
		PLUGINS.put("unity", "com.unity3d.ads.android.UnityAds");
		PLUGINS.put("vungle", "com.vungle.publisher.VunglePub");
	}

	public static boolean isPluginEnabled(String name) {
		try {
			Class.forName(PLUGINS.get(name), false, MiscUtil.class.getClassLoader());
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/** The application's manifest meta-data value under key, null when absent. */
	public static String getConfigValue(String key) {
		try {
			Context context = BaseApplication.getInstance();
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			Object value = data == null ? null : data.get(key);
			return value == null ? null : value.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Opens a link; a market:// link goes to the Play Store when it is there. */
	public static void openUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (MarketRegion.SingletonHolder.getInstance().hasPlayStore && url.startsWith("market://")) {
				intent.setComponent(context.getPackageManager().getLaunchIntentForPackage("com.android.vending").getComponent());
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			// Nothing can open it.
		}
	}

	/** Opens the store page of the app with this package. */
	public static void openApp(Context context, String packageName) {
		openUrl(context, "market://details?id=" + packageName);
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A slide-in from below lasting duration ms; the banners only ask for type 104. */
	public static Animation createAnimation(int duration, int type) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(duration);
		return animation;
	}

	/** count distinct numbers from min to max in random order, null when the range holds fewer. */
	public static int[] pickRandomIndexes(int min, int max, int count) {
		if (max - min + 1 < count)
			return null;
		List<Integer> all = new ArrayList<Integer>();
		for (int i = min; i <= max; i++)
			all.add(i);
		Collections.shuffle(all);
		int[] picked = new int[count];
		for (int i = 0; i < count; i++)
			picked[i] = all.get(i);
		return picked;
	}

	public static void onResume(Activity activity) {
		if (isPluginEnabled("unity"))
			UnityAdHelper.updateActivity(activity);
		if (isPluginEnabled("vungle"))
			VungleAdHelper.getInstance().onResume();
	}

	public static void onPause(Activity activity) {
		if (isPluginEnabled("vungle"))
			VunglePub.getInstance().onPause();
	}

	public static void onDestroy(Activity activity) {
		if (isPluginEnabled("chartboost"))
			Chartboost.onDestroy(activity);
	}
}
