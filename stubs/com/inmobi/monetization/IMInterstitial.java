// Stand-in for the InMobi SDK's IMInterstitial: no ad server; a load reports success on the main looper
// (state READY), show() uses up the loaded ad (state back to INIT) and reports it shown and dismissed.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class IMInterstitial {
	public enum State {
		INIT, LOADING, READY
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		state = State.LOADING;
		handler.post(() -> {
			state = State.READY;
			if (listener != null)
				listener.onInterstitialLoaded(this);
		});
	}

	public void show() {
		if (state != State.READY)
			return;
		state = State.INIT;
		handler.post(() -> {
			if (listener != null) {
				listener.onShowInterstitialScreen(this);
				listener.onDismissInterstitialScreen(this);
			}
		});
	}
}
