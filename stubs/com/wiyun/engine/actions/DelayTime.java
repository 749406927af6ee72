// Stand-in for the 2D game engine the game was written against: waits for its duration.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	private DelayTime(float duration) {
		this.duration = duration;
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}
}
