// Stand-in for the Unity Ads SDK's listener type: a video fetched, watched (with the zone), and closed.
package com.unity3d.ads.android;

public interface IUnityAdsListener {
	void onFetchCompleted();

	void onVideoCompleted(String zone, boolean skipped);

	void onHide();
}
