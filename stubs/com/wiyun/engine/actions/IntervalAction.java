// Stand-in for the 2D game engine the game was written against: an action that runs from progress
// 0 to 1 over its duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class IntervalAction extends FiniteTimeAction {
	protected float elapsed;

	@Override
	public void start(Node target) {
		elapsed = 0;
		super.start(target);
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		update(progress());
		return elapsed - duration;
	}

	protected float progress() {
		return duration <= 0 ? 1 : Math.min(1, elapsed / duration);
	}

	/** Applies progress t (0..1) to the node and tells the callback. */
	public void update(float t) {
		apply(t);
		if (callback != null) {
			callback.onUpdate(getPointer(), t);
		}
	}

	protected void apply(float t) {
	}
}
