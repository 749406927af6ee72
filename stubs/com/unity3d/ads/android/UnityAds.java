// Stand-in for the Unity Ads SDK's UnityAds: no ad server; init reports a fetched video on the main
// looper, show() uses it up and reports it watched and closed.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {
	private static IUnityAdsListener listener;
	private static boolean ready;
	private static String zone;
	static Activity activity;

	public static void init(Activity activity, String gameId, IUnityAdsListener l) {
		listener = l;
		changeActivity(activity);
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			if (listener != null)
				listener.onFetchCompleted();
		});
	}

	public static void changeActivity(Activity a) {
		activity = a;
	}

	public static boolean canShowAds() {
		return ready;
	}

	public static void setZone(String zoneId) {
		zone = zoneId;
	}

	public static void show() {
		if (!ready)
			return;
		ready = false;
		String z = zone;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onVideoCompleted(z, false);
				listener.onHide();
			}
		});
	}
}
