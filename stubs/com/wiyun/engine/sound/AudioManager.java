// Stand-in for the 2D game engine the game was written against: its sound player. There is no
// sound device here; it looks each effect up among the app's resources and keeps the volumes and
// the effects played.
package com.wiyun.engine.sound;

import android.content.Context;

import com.wiyun.engine.nodes.Director;

import java.util.ArrayList;
import java.util.List;

public class AudioManager {
	private static float backgroundVolume = 1;
	private static float effectVolume = 1;
	private static final ArrayList<Integer> played = new ArrayList<Integer>();

	/** Fails with Resources.NotFoundException when the id names no resource of the app. */
	private static void load(int resId) {
		Context c = Director.getInstance().getContext();
		if (c != null) {
			c.getResources().getResourceEntryName(resId);
		}
	}

	public static void preloadEffect(int resId, int type) {
		load(resId);
	}

	public static void playEffect(int resId) {
		load(resId);
		played.add(resId);
	}

	public static void setBackgroundVolume(float volume) {
		backgroundVolume = volume;
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}

	public static float getBackgroundVolume() {
		return backgroundVolume;
	}

	public static float getEffectVolume() {
		return effectVolume;
	}

	/** The effects played so far, oldest first (the live list). */
	public static List<Integer> getPlayedEffects() {
		return played;
	}
}
