// Stand-in for the 2D game engine the game was written against: runs actions one after another.
// Each inner action starts and stops in turn, calling its own callback.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int current;

	private Sequence(FiniteTimeAction[] actions) {
		this.actions = actions.clone();
		for (FiniteTimeAction a : actions) {
			duration += a.getDuration();
		}
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		current = 0;
		if (actions.length > 0) {
			actions[0].start(target);
		}
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		while (current < actions.length) {
			dt = actions[current].step(dt);
			if (dt < 0 || cancelled) {
				break;
			}
			actions[current].stop();
			if (cancelled) {
				break;
			}
			if (++current < actions.length) {
				actions[current].start(target);
			}
		}
		if (cancelled) {
			return -1;
		}
		update(progress());
		return current < actions.length ? -1 : Math.max(dt, 0);
	}

	@Override
	public void cancel() {
		super.cancel();
		if (current < actions.length) {
			actions[current].cancel();
		}
	}
}
