// Stand-in for the Facebook Audience Network SDK's AdListener; its error is the project's own AdError.
package com.facebook.ads;

import unnamed.AdError;

public interface AdListener {
	void onError(Ad ad, AdError error);

	void onAdLoaded(Ad ad);

	void onAdClicked(Ad ad);
}
