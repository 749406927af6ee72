// Stand-in for the Tencent (com.qq.e) ad SDK's banner AdListener.
package com.qq.e.ads;

public interface AdListener {
	void onNoAd();

	void onBannerClosed();

	void onAdReceiv();

	void onAdExposure();
}
