// Stand-in for the mobileCore SDK's MobileCore: no ad server; it keeps the stickeez position and the
// ad unit listener the project sets.
package com.ironsource.mobilcore;

public final class MobileCore {
	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		INTERSTITIAL, STICKEEZ
	}

	public enum EStickeezPosition {
		TOP_LEFT, TOP_RIGHT, MIDDLE_LEFT, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
	}

	static EStickeezPosition stickeezPosition = EStickeezPosition.TOP_LEFT;
	static AdUnitEventListener adUnitEventListener;

	public static void setStickeezPosition(EStickeezPosition position) {
		stickeezPosition = position;
	}

	public static void setAdUnitEventListener(AdUnitEventListener listener) {
		adUnitEventListener = listener;
	}
}
