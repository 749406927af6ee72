// Stand-in for the Google Mobile Ads SDK's AdView: no ad server; a plain view of the banner size whose
// load reports success on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		float d = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(size.width < 0 ? size.width : (int) (size.width * d + 0.5f),
				(int) (size.height * d + 0.5f)));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded();
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
