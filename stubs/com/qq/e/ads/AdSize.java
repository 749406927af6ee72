// Stand-in for the Tencent (com.qq.e) ad SDK's AdSize: the banner size in dp.
package com.qq.e.ads;

public enum AdSize {
	BANNER(320, 50);

	final int width, height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
