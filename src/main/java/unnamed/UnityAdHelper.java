/*
 * Keeps static Unity Ads state for rewarded video. init starts the SDK and marks the helper
 * initialized only when a game id is configured. isReady also needs the SDK to have an ad, and
 * show plays the "rewardedVideoZone" zone when ready.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.appgo.lib.RewardListener;
import com.unity3d.ads.android.UnityAds;

public final class UnityAdHelper {
	private static boolean initialized = false;
	private static Activity activity = null;

	public static void init(Activity activity) {
		AdLog.log("Unity", "Unity.id" + AdConfig.unityGameId);
		if (!TextUtils.isEmpty(AdConfig.unityGameId)) {
			UnityAds.init(activity, AdConfig.unityGameId, new UnityRewardListener(UnityAdHelper.activity));
			UnityAds.changeActivity(activity);
			UnityAdHelper.activity = activity;
			initialized = true;
		}

	}

	public static void setRewardListener(RewardListener listener) {
	}

	public static boolean isReady() {
		return initialized && UnityAds.canShowAds();
	}

	public static void show() {
		if (isReady()) {
			UnityAds.setZone("rewardedVideoZone");
			UnityAds.show();
		}
	}

	public static void updateActivity(Activity activity) {
		// Unlike init, this forwards the activity without checking initialized.
		UnityAds.changeActivity(activity);
	}


}
