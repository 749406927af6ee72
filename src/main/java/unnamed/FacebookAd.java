/*
 * Wraps a Facebook interstitial for the placement id from AdConfig. load requests an ad, show
 * displays it once the SDK reports it loaded, and setListener stores the listener and attaches a
 * FacebookAdListener.
 */
package unnamed;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

public final class FacebookAd implements AdBannerView {
		
	public InterstitialAd interstitial;
	AdListener2 listener;
	public FacebookAd(Activity activity) {
		interstitial= null;
		listener = null;
		interstitial = new InterstitialAd(activity, AdConfig.facebookPlacementId);
	}
	
	public final boolean isLoaded()
	{
		if (interstitial == null)
			return false;
		else
			return interstitial.isAdLoaded();
	}
	
	public final void load()
	{
		if (interstitial != null)
			try
			{
				interstitial.loadAd();
				return;
			}
			catch (Exception exception)
			{
				// A loadAd exception is only logged under the "facebook" tag, and the listener
				// hears no failure.
				AdLog.log(exception.getMessage(), "facebook");
				return;
			}
		if (listener != null)
		{
			listener.onFailedToReceiveAd(this, null);
			return;
		} else
		{
			return;
		}
	}
	
	public final void setListener(AdListener2 l)
	{
		listener = l;
		interstitial.setAdListener(new FacebookAdListener(this));
	}
	
	public final void show()
	{
		if (isLoaded())
		{
			AdLog.log("Facebook Show!", "GameAd");
			interstitial.show();
		}
	}
}
