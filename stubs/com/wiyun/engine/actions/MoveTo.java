// Stand-in for the 2D game engine the game was written against: moves a node from one point to
// another.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	private final float fromX, fromY, toX, toY;

	private MoveTo(float duration, float fromX, float fromY, float toX, float toY) {
		this.duration = duration;
		this.fromX = fromX;
		this.fromY = fromY;
		this.toX = toX;
		this.toY = toY;
	}

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		return new MoveTo(duration, fromX, fromY, toX, toY);
	}

	public static MoveTo from_2(int pointer) {
		return (MoveTo) lookup(pointer);
	}

	@Override
	protected void apply(float t) {
		target.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
	}
}
