// Stand-in for the Facebook Audience Network SDK's AdSize: full-width banners 50 or 90 dp high.
package com.facebook.ads;

public final class AdSize {
	public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);
	public static final AdSize BANNER_HEIGHT_90 = new AdSize(90);

	final int height;

	AdSize(int height) {
		this.height = height;
	}
}
