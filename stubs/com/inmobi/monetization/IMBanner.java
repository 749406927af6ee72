// Stand-in for the InMobi SDK's IMBanner: no ad server; a plain view of its unit's size whose load
// reports success on the main looper.
package com.inmobi.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IMBanner extends FrameLayout {
	public static final int INMOBI_AD_UNIT_320X50 = 0;
	public static final int INMOBI_AD_UNIT_468X60 = 1;
	public static final int INMOBI_AD_UNIT_728X90 = 2;
	private static final int[][] SIZES = {{320, 50}, {468, 60}, {728, 90}};

	private IMBannerListener listener;

	public IMBanner(Activity activity, String appId, int adUnit) {
		super(activity);
		float d = getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams((int) (SIZES[adUnit][0] * d + 0.5f), (int) (SIZES[adUnit][1] * d + 0.5f)));
	}

	public void setRefreshInterval(int seconds) {
	}

	public void setIMBannerListener(IMBannerListener listener) {
		this.listener = listener;
	}

	public void loadBanner() {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null)
				listener.onBannerRequestSucceeded(this);
		});
	}
}
