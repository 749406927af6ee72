package com.appgo.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.appgo.lib.ads.AdBannerType;
import com.appgo.lib.ads.dialog.listener.OnExitListener;
import com.umeng.analytics.game.UMGameAgent;

import unnamed.AdConfig;
import unnamed.GameAdManager;
import unnamed.NotificationSender;

/**
 * The facade the game calls. Every call is handed to GameAdManager.
 */
public final class SDK {
	// Passed to GameAdManager.onResume; it only places the MobileCore stickeez, and values outside
	// 1 to 6 give top left.
	private static final int STICKEEZ_POSITION = 0;

	private SDK() {
	}

	/**
	 * Sets up the ad library for this activity. GameAdManager.init sets it up once; only then is
	 * message 121 (initAnalytics) posted, which reads the ad weights and starts the ads when the
	 * banner config did not already start them, and, when the op_push parameter is set, the push
	 * promotion sent when it is due.
	 */
	public static void onCreate(Activity activity) {
		boolean first = !AdConfig.initialized;
		GameAdManager.init(activity);
		if (first) {
			GameAdManager.handler.sendEmptyMessage(121);
			if (!TextUtils.isEmpty(UMGameAgent.getConfigParams(activity, "op_push")))
				new NotificationSender(activity).sendPush();
		}
	}

	public static void adRequestBanner(Activity activity, AdBannerType type) {
		GameAdManager.addBannerLayout(activity, type);
	}

	public static void onStart(Activity activity) {
		GameAdManager.onStart(activity);
	}

	public static void onResume(Activity activity) {
		GameAdManager.onResume(activity, STICKEEZ_POSITION);
	}

	public static void onPause(Activity activity) {
		GameAdManager.onPause(activity);
	}

	public static void onStop(Activity activity) {
		GameAdManager.onStop(activity);
	}

	/**
	 * Takes the ad layout out of the window and ends the plugins.
	 */
	public static void onDestroy(Activity activity) {
		GameAdManager.release(activity);
		GameAdManager.onExit(activity);
	}

	/**
	 * False when an ad network handled the back press.
	 */
	public static boolean onBackPressed() {
		return GameAdManager.onBackPressed();
	}

	public static void showFullScreen(Activity activity) {
		GameAdManager.showSplash(activity);
	}

	public static void showGameAd(Activity activity, int order) {
		GameAdManager.showGameAd(activity, order);
	}

	public static void exit(Activity activity, OnExitListener listener) {
		GameAdManager.showExitDialog(activity, listener);
	}

	/**
	 * Ends analytics and the plugins before the process is killed.
	 */
	public static void exitExtra() {
		GameAdManager.onKill();
	}

	public static void showMoreGames(Context context) {
		GameAdManager.showAdDialog(context);
	}
}
