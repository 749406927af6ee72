/*
 * Wraps an InMobi interstitial as an AdBannerView. The constructor initializes the SDK with the
 * configured app id and creates the interstitial with the same id. load requests an ad, and show
 * displays it only while its state is READY.
 */
package unnamed;

import android.app.Activity;

import app.ads.InMobiBanner;

import com.inmobi.monetization.IMInterstitial;

public final class InMobiAd implements AdBannerView {
	public InMobiAd(Activity activity) {
		interstitial= null;
		InMobiBanner.initInMobi(activity, AdConfig.inmobiAppId);
		interstitial = new IMInterstitial(activity, AdConfig.inmobiAppId);
	}

	public IMInterstitial interstitial;
	
	public final boolean isLoaded()
	{
		if (interstitial != null && interstitial.getState() == com.inmobi.monetization.IMInterstitial.State.READY)
			return true;
		else
			return false;
	}
	
	public final void load()
	{
		if (interstitial != null)
		{
			interstitial.loadInterstitial();
		}
	}
	
	
	public final void setListener(AdListener2 l)
	{
		// The interstitial is used without a null check, so this relies on the constructor having
		// created it.
		interstitial.setIMInterstitialListener(new InMobiAdListener(this, l));
	}
	
	public final void show()
	{
		if (interstitial != null && isLoaded())
		{
			AdLog.log("Inmobi Show!", "GameAd");
			interstitial.show();
		}
	}
}
