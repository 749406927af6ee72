package unnamed;

/**
 * Receives an ad's outcome: loaded, failed (the error may be null) or closed.
 */
public interface AdListener2 {
	void onReceiveAd(AdBannerView ad);

	void onFailedToReceiveAd(AdBannerView ad, AdError error);

	void onDismissScreen(AdBannerView ad);
}
