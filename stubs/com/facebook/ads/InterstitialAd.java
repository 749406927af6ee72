// Stand-in for the Facebook Audience Network SDK's InterstitialAd: no ad server; a load reports success
// on the main looper, show() uses up the loaded ad and reports it displayed and dismissed.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd implements Ad {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private InterstitialAdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context, String placementId) {
	}

	public void setAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		handler.post(() -> {
			loaded = true;
			if (listener != null)
				listener.onAdLoaded(this);
		});
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		handler.post(() -> {
			if (listener != null) {
				listener.onInterstitialDisplayed(this);
				listener.onInterstitialDismissed(this);
			}
		});
	}
}
