// Stand-in for the 2D game engine the game was written against: restarts an action each time it
// ends, until the node stops it.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class RepeatForever extends Action {
	private final FiniteTimeAction action;

	private RepeatForever(FiniteTimeAction action) {
		this.action = action;
	}

	public static RepeatForever make(FiniteTimeAction action) {
		return new RepeatForever(action);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public float step(float dt) {
		while ((dt = action.step(dt)) >= 0 && !cancelled && action.getDuration() > 0) {
			action.stop();
			if (cancelled) {
				break;
			}
			action.start(target);
		}
		return -1;
	}

	@Override
	public void cancel() {
		super.cancel();
		action.cancel();
	}
}
