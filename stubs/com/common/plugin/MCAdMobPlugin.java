// Stand-in for the mobileCore AdMob mediation plugin's MCAdMobPlugin: no ad server; init only records
// the ad units asked for.
package com.common.plugin;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;

import java.util.Arrays;
import java.util.List;

public final class MCAdMobPlugin {
	static List<MobileCore.AD_UNITS> adUnits;

	public static void init(Activity activity, String devHash, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS... units) {
		adUnits = Arrays.asList(units);
	}
}
