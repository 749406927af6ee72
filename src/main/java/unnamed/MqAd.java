/*
 * Wraps an interstitial from the com.qq.e.ads SDK as an AdBannerView. Each load creates a fresh
 * interstitial with the configured app and position ids, attaches callbacks and then requests an
 * ad.
 */
package unnamed;

import android.app.Activity;

import com.qq.e.ads.InterstitialAd;
import com.qq.e.ads.InterstitialAdListener;

public final class MqAd implements AdBannerView {

	public MqAd(Activity activity)
	{
		interstitial = null;
		loaded = false;
		listener = null;
		this.activity = activity;
	}
	public InterstitialAd interstitial;
	boolean loaded;
	AdListener2 listener;
	Activity activity;
	public final void setListener(AdListener2 l)
	{
		listener = l;
	}
	public final void load()
	{
		interstitial = new InterstitialAd(activity, AdConfig.mqAppId, AdConfig.mqPositionId);
		// The callbacks read and null-check the listener field when they fire, so a listener set
		// after load is still used; receiving an ad also sets loaded.
		interstitial.setAdListener(new InterstitialAdListener() {

			@Override
			public final void onAdReceive()
			{
				loaded = true;
				AdLog.log("MQ ad received", "GameAd");
				if (listener != null)
					listener.onReceiveAd(MqAd.this);

			}

			@Override
			public void onBack()
			{
				AdLog.log("MQ onBack", "GameAd");
				if (listener != null)
					listener.onDismissScreen(MqAd.this);
			}

			@Override
			public void onFail()
			{
				AdLog.log("MQ failed", "GameAd");
				if (listener != null)
					listener.onFailedToReceiveAd(MqAd.this, null);
			}
		});
		AdLog.log("MQ loadad", "GameAd");
		interstitial.loadAd();

	}
}
