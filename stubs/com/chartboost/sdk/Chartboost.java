// Stand-in for the Chartboost SDK's Chartboost: no ad server; caching a location succeeds on the main
// looper (it fails when no session was started with an app id), showing uses up the cached interstitial
// and reports it dismissed. Calls go to the delegate.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
	private static final Set<String> cached = new HashSet<>();
	private static ChartboostDelegate delegate = new ChartboostDelegate();
	private static boolean started;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
	}

	public static void setDelegate(ChartboostDelegate d) {
		delegate = d != null ? d : new ChartboostDelegate();
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
		cached.clear();
	}

	public static boolean onBackPressed() {
		return false;
	}

	public static void cacheInterstitial(String location) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!started) {
				delegate.didFailToLoadInterstitial(location);
				return;
			}
			cached.add(location);
			delegate.didCacheInterstitial(location);
		});
	}

	public static boolean hasInterstitial(String location) {
		return cached.contains(location);
	}

	public static void showInterstitial(String location) {
		if (cached.remove(location))
			new Handler(Looper.getMainLooper()).post(() -> delegate.didDismissInterstitial(location));
	}
}
