// Stand-in for the InMobi SDK's IMInterstitialListener.
package com.inmobi.monetization;

public interface IMInterstitialListener {
	void onInterstitialLoaded(IMInterstitial interstitial);

	void onShowInterstitialScreen(IMInterstitial interstitial);

	void onDismissInterstitialScreen(IMInterstitial interstitial);
}
