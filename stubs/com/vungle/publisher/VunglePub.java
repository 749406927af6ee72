// Stand-in for the Vungle SDK's VunglePub: no ad server; init makes an ad playable on the main looper,
// playAd() uses it up and reports it ended. Calls go to the registered event listeners.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private EventListener[] listeners = {};
	private boolean playable;
	boolean paused;

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		new Handler(Looper.getMainLooper()).post(() -> setPlayable(true));
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = eventListeners;
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd() {
		if (!playable)
			return;
		setPlayable(false);
		new Handler(Looper.getMainLooper()).post(() -> {
			for (EventListener l : listeners)
				l.onAdEnd(true);
		});
	}

	private void setPlayable(boolean p) {
		playable = p;
		for (EventListener l : listeners)
			l.onAdPlayableChanged(p);
	}
}
