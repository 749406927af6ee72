package unnamed;

import android.os.Build;

/**
 * The application's run facts: the SDK level, when the ads started, and the order flag that pairs the
 * order-0 and order-1 interstitial calls.
 */
public final class DeviceInfo {
	private long startTime = 0L;
	private int orderFlag = 0;

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Records now as the start time. */
	public final void refresh() {
		startTime = System.currentTimeMillis();
	}

	public final long getStartTime() {
		return startTime;
	}

	public final int getOrderFlag() {
		return orderFlag;
	}

	public final void setOrderFlag(int flag) {
		orderFlag = flag;
	}
}
