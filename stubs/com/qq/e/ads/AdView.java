// Stand-in for the Tencent (com.qq.e) ad SDK's banner AdView: no ad server; a plain view of the banner
// size whose fetch reports a received ad on the main looper.
package com.qq.e.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String appId, String positionId) {
		super(activity);
		float d = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (size.width * d + 0.5f), (int) (size.height * d + 0.5f)));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void fetchAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdReceiv();
		});
	}
}
