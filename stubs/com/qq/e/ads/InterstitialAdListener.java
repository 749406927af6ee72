// Stand-in for the Tencent (com.qq.e) ad SDK's InterstitialAdListener.
package com.qq.e.ads;

public interface InterstitialAdListener {
	void onAdReceive();

	void onBack();

	void onFail();
}
