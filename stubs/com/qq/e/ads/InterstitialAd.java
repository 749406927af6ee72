// Stand-in for the Tencent (com.qq.e) ad SDK's InterstitialAd: no ad server; a load reports a received
// ad on the main looper, show(Activity) uses up the loaded ad and reports the user going back.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Activity activity, String appId, String positionId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdReceive();
		});
	}

	public void show(Activity activity) {
		if (!loaded)
			return;
		loaded = false;
		handler.post(() -> {
			if (listener != null)
				listener.onBack();
		});
	}
}
