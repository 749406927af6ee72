/*
 * Lazily created singleton around the Vungle SDK. init stores the activity, but starts the SDK
 * with its event listener only when an app id is configured. play shows an ad only when the helper
 * is initialized and the SDK reports an ad playable.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.appgo.lib.RewardListener;
import com.vungle.publisher.VunglePub;

public final class VungleAdHelper {
	private static VungleAdHelper instance = null;
	private Activity activity = null;
	private boolean initialized = false;
	
	public static VungleAdHelper getInstance() {
		if (instance == null) {
			instance = new VungleAdHelper();
		}
		return instance;
	}
	
	public void init(Activity activity) {
		this.activity = activity;
		AdLog.log("Vungle", "Vungle.id" + AdConfig.vungleAppId);
		if (!TextUtils.isEmpty(AdConfig.vungleAppId)) {
			VunglePub.getInstance().init(activity, AdConfig.vungleAppId);
			VunglePub.getInstance().setEventListeners(new VungleEventListener());
			initialized = true;
		}
	}
	
	public void setRewardListener(RewardListener listener) {
	}
	
	public void onResume() {
		VunglePub.getInstance().onResume();
	}

	public void play() {
		boolean result = isReady();
		// Readiness is logged before playing, whether or not an ad is shown.
		AdLog.log("Vungle", "Vungle cache result:"+result);
		if (result) {
			VunglePub.getInstance().playAd();
		}
	}
	
	public boolean isReady() {
		return initialized && VunglePub.getInstance().isAdPlayable();
	}
}
