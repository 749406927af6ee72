/*
 * Wraps a Google Mobile Ads interstitial behind AdBannerView. The constructor creates the
 * interstitial, setListener routes its events through AdMobAdListener, load requests an ad, and
 * show displays it once it is loaded. Below Gingerbread no interstitial exists, so isLoaded stays
 * false and load reports failure instead.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;

import com.appgo.lib.BaseApplication;
import com.google.android.gms.ads.InterstitialAd;

public final class AdMobAd implements AdBannerView {

	public InterstitialAd interstitial;
	AdListener2 listener;

	public AdMobAd(Activity activity) 
	{
		interstitial = null;
		listener = null;
		BaseApplication.getInstance().getConfiguration();
		// Below API level 9 the interstitial stays null, and every other method checks for that.
		if (DeviceInfo.getSdkVersion() < Build.VERSION_CODES.GINGERBREAD)
		{
			return;
		} else
		{
			interstitial = new InterstitialAd(activity);
			interstitial.setAdUnitId(AdConfig.admobUnitId);
			return;
		}
	}

	public final boolean isLoaded() 
	{
		if (interstitial == null)
			return false;
		else
			return interstitial.isLoaded();
	}



	public final void load() 
	{
		AdLog.log("Admob loadAd", "GameAd");
		if (interstitial != null)
			interstitial.loadAd((new com.google.android.gms.ads.AdRequest.Builder()).build());
		else
		{
			// With no interstitial, a set listener hears failure at once with a null error; with
			// no listener the call does nothing.
			if (listener != null)
			{
				listener.onFailedToReceiveAd(this, null);
				return;
			}
		}
	}

	public final void setListener(AdListener2 l)
	{
		listener = l;
		if (interstitial != null)
			interstitial.setAdListener(new AdMobAdListener(this, l));
	}

	public final void show() 
	{
		if (isLoaded())
		{
			AdLog.log("Admob Show!", "GameAd");
			interstitial.show();
		}
	}


}
