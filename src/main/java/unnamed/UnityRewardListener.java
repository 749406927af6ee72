package unnamed;

import android.app.Activity;

import com.unity3d.ads.android.IUnityAdsListener;

/**
 * Logs the Unity video events.
 */
public final class UnityRewardListener implements IUnityAdsListener {

	/** The activity is UnityAdHelper's, set only after its first init; nothing uses it here. */
	public UnityRewardListener(Activity activity) {
	}

	@Override
	public void onFetchCompleted() {
		AdLog.log("Unity video fetched", "Unity");
	}

	@Override
	public void onVideoCompleted(String zone, boolean skipped) {
		AdLog.log("Unity video completed, zone=" + zone + " skipped=" + skipped, "Unity");
	}

	@Override
	public void onHide() {
		AdLog.log("Unity video closed", "Unity");
	}
}
