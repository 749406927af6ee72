// Stand-in for the 2D game engine the game was written against: frames (texture rectangles) each
// shown for its duration, and a callback told of frame changes and of the end when an Animate
// plays it.
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;

public class Animation extends EngineObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animationPointer, int frameIndex);

		void onAnimationEnded(int animationPointer);
	}

	private final int id;
	private final float delay;
	private final ArrayList<WYRect> frames = new ArrayList<WYRect>();
	private final ArrayList<Float> durations = new ArrayList<Float>();
	private String name = "";
	private IAnimationCallback callback;

	public Animation(int id, float delay) {
		this.id = id;
		this.delay = delay;
	}

	public static Animation from(int pointer) {
		return (Animation) lookup(pointer);
	}

	/** Adds frames, each shown for the duration in seconds. */
	public void a(float duration, WYRect[] frames) {
		for (WYRect f : frames) {
			this.frames.add(f);
			durations.add(duration);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setCallback(IAnimationCallback callback) {
		this.callback = callback;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}

	public float getDuration() {
		float d = 0;
		for (float f : durations) {
			d += f;
		}
		return d;
	}

	/** The index of the frame shown at the time (seconds from the start). */
	public int frameAt(float time) {
		float end = 0;
		for (int i = 0; i < durations.size(); i++) {
			end += durations.get(i);
			if (time < end) {
				return i;
			}
		}
		return frames.size() - 1;
	}
}
