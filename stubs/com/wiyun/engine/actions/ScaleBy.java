// Stand-in for the 2D game engine the game was written against: multiplies a node's scale, from
// the scale it has when the action starts.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class ScaleBy extends IntervalAction {
	private final float by;
	private float from;

	private ScaleBy(float duration, float by) {
		this.duration = duration;
		this.by = by;
	}

	public static ScaleBy make(float duration, float by) {
		return new ScaleBy(duration, by);
	}

	@Override
	public void start(Node target) {
		from = target.getScale();
		super.start(target);
	}

	@Override
	protected void apply(float t) {
		target.setScale(from + (from * by - from) * t);
	}
}
