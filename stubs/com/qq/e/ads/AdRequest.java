// Stand-in for the Tencent (com.qq.e) ad SDK's AdRequest: holds the refresh interval; there is no ad server.
package com.qq.e.ads;

public final class AdRequest {
	int refresh;

	public void setRefresh(int seconds) {
		refresh = seconds;
	}
}
