// Stand-in for the InMobi SDK's InMobi: there is no ad server, so initialisation has nothing to set up.
package com.inmobi.commons;

import android.app.Activity;

public final class InMobi {
	public static void initialize(Activity activity, String accountId) {
	}
}
