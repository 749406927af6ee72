// Stand-in for the 2D game engine the game was written against: plays an Animation's frames over
// their durations, telling the animation's callback of each frame change and of the end.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;

public class Animate extends IntervalAction {
	private final Animation animation;
	private int frame;

	private Animate(Animation animation) {
		this.animation = animation;
		duration = animation.getDuration();
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	public void start(Node target) {
		frame = -1;
		super.start(target);
	}

	@Override
	protected void apply(float t) {
		int f = animation.frameAt(t * duration);
		if (f != frame) {
			frame = f;
			if (animation.getCallback() != null) {
				animation.getCallback().onAnimationFrameChanged(animation.getPointer(), f);
			}
		}
	}

	@Override
	public void stop() {
		super.stop();
		if (animation.getCallback() != null) {
			animation.getCallback().onAnimationEnded(animation.getPointer());
		}
	}
}
