// Stand-in for the 2D game engine the game was written against: an action with a duration.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	protected float duration;

	public float getDuration() {
		return duration;
	}
}
