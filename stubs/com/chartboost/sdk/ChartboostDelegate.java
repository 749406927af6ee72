// Stand-in for the Chartboost SDK's ChartboostDelegate: empty callbacks the project may override for an
// interstitial cached, failed to load, or dismissed at a location.
package com.chartboost.sdk;

public class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didFailToLoadInterstitial(String location) {
	}

	public void didDismissInterstitial(String location) {
	}
}
