// Stand-in for the 2D game engine the game was written against: an action run by a node on the
// frame clock. Its callback hears onStart, onUpdate and onStop with the action's pointer.
package com.wiyun.engine.actions;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends EngineObject {
	public interface Callback {
		void onStart(int actionPointer);

		void onStop(int actionPointer);

		void onUpdate(int actionPointer, float t);
	}

	protected Node target;
	protected Callback callback;
	/** Set when the action is dropped unfinished (stopAllActions, removal): it then stops quietly. */
	protected boolean cancelled;
	private String name = "";
	private int tag;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public int getTag() {
		return tag;
	}

	/** Begins the action on its node. */
	public void start(Node target) {
		this.target = target;
		cancelled = false;
		if (callback != null) {
			callback.onStart(getPointer());
		}
	}

	/** Advances dt seconds: returns the time left over once the action is done, below 0 while it runs. */
	public abstract float step(float dt);

	/** Ends a finished action. */
	public void stop() {
		if (callback != null) {
			callback.onStop(getPointer());
		}
	}

	/** Drops the action unfinished, with no callback. */
	public void cancel() {
		cancelled = true;
	}
}
