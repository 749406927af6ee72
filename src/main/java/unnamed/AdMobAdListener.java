/*
 * Adapts Google ad callbacks to AdListener2, passing the owning AdMobAd as the ad in each call and
 * logging each event under the GameAd tag.
 */
package unnamed;

import com.google.android.gms.ads.AdListener;

final class AdMobAdListener extends 
AdListener {

	private AdMobAd owner;
	private AdListener2 listener;

	AdMobAdListener(AdMobAd ad, AdListener2 adListener)
	{
		owner = ad;
		listener = adListener;
	}
	
	@Override
	public final void onAdClosed()
	{
		AdLog.log("Admob ad closed", "GameAd");
		// The listener is called without a null check, so it must be non-null.
		listener.onDismissScreen(owner);
	}
	
	@Override
	public final void onAdFailedToLoad(int errorCode)
	{
		AdLog.log((new StringBuilder("Admob Error Code=")).append(errorCode).toString(), "GameAd");
		// The SDK error code is carried in a new AdError whose first argument is null.
		AdError adError = new AdError(null, errorCode);
		listener.onFailedToReceiveAd(owner, adError);
		
	}
	
	@Override
	public final void onAdLoaded()
	{
		AdLog.log("Admob ad loaded", "GameAd");
		listener.onReceiveAd(owner);
	}
	

}
