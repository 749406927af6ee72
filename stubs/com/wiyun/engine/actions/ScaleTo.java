// Stand-in for the 2D game engine the game was written against: scales a node from one scale to
// another.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float from, to;

	private ScaleTo(float duration, float from, float to) {
		this.duration = duration;
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float from, float to) {
		return new ScaleTo(duration, from, to);
	}

	@Override
	protected void apply(float t) {
		target.setScale(from + (to - from) * t);
	}
}
