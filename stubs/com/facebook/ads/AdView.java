// Stand-in for the Facebook Audience Network SDK's AdView: no ad server; a plain full-width view of the
// banner height whose load reports success on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
	private AdListener listener;

	public AdView(Context context, String placementId, AdSize size) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (size.height * getResources().getDisplayMetrics().density + 0.5f)));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onAdLoaded(this);
		});
	}

	public void destroy() {
		listener = null;
	}
}
