/*
 * Implements the Facebook interstitial listener with empty callbacks for click, load, error,
 * display and dismissal; the constructor keeps no reference to the FacebookAd it gets.
 */
package unnamed;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class FacebookAdListener implements InterstitialAdListener {
	FacebookAdListener(FacebookAd facebookAd) {
	}
	
	@Override
	public void onAdClicked(Ad ad)
	{
	}
					 		 				    
	@Override
	public void onAdLoaded(Ad ad)
	{
	}
	 			 	
	@Override
	public void onError(Ad ad, AdError adError)
	{

	}

	public void onInterstitialDisplayed(Ad ad)
	{
	}

	public void onInterstitialDismissed(Ad ad)
	{
	}
	 				
}
