// Stand-in for the Umeng game analytics SDK's UMGameAgent: nothing is sent and no online parameters are
// fetched; getConfigParams serves the parameters cached in the SharedPreferences file
// "umeng_online_config", and sessions and events are kept here in memory.
package com.umeng.analytics.game;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class UMGameAgent {
	static final List<String> events = new ArrayList<>();
	static long sessionContinueMillis = 30000L;
	static long pausedAt = -1;
	static int sessions;

	public static void setSessionContinueMillis(long millis) {
		sessionContinueMillis = millis;
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences("umeng_online_config", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onResume(Context context) {
		// A pause longer than the continue time (or the first resume) starts a new session.
		long now = SystemClock.elapsedRealtime();
		if (pausedAt < 0 || now - pausedAt > sessionContinueMillis)
			sessions++;
		pausedAt = Long.MAX_VALUE;
	}

	public static void onPause(Context context) {
		pausedAt = SystemClock.elapsedRealtime();
	}

	public static void onKillProcess(Context context) {
		pausedAt = -1;
	}

	public static void onEvent(Context context, String eventId) {
		events.add(eventId);
	}
}
