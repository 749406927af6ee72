// Stand-in for the Google Mobile Ads SDK's InterstitialAd: no ad server; a load reports success on the
// main looper, show() uses up the loaded ad and reports it closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		handler.post(() -> {
			if (listener != null)
				listener.onAdClosed();
		});
	}
}
