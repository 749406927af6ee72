package com.appgo.lib.ads;

/**
 * Where GameAdManager.addBannerLayout places the banner containers in the window.
 */
public enum AdBannerType {
	CENTER_BOTTOM, CENTER_TOP, LEFT_BOTTOM, LEFT_TOP, RIGHT_BOTTOM, RIGHT_TOP
}
