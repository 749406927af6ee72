// Stand-in for the 2D game engine the game was written against: a node of the scene tree, with
// children in z order, position, anchor, size, scale, visibility, actions and schedules. It draws
// nothing; the Director advances its actions and schedules while it is in the running scene.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.List;

public class Node extends EngineObject {
	private static class Timer {
		TargetSelector selector;
		float delay;
		float elapsed;
		boolean once;
	}

	private Node parent;
	private final ArrayList<Node> children = new ArrayList<Node>();
	private final ArrayList<Action> actions = new ArrayList<Action>();
	private final ArrayList<Timer> timers = new ArrayList<Timer>();
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, width, height, scaleX = 1, scaleY = 1, rotation;
	private int z, tag;
	private boolean visible = true, touchEnabled;
	private String name = "";
	/** False for scenes and layers: their position is their bottom-left corner, whatever the anchor. */
	boolean anchorMoves = true;

	public void addChild(Node child) {
		addChild(child, 0);
	}

	public void addChild(Node child, int z) {
		child.z = z;
		int i = 0;
		while (i < children.size() && children.get(i).z <= z) {
			i++;
		}
		children.add(i, child);
		child.parent = this;
	}

	public void removeChild(Node child, boolean cleanup) {
		if (children.remove(child)) {
			child.parent = null;
			if (cleanup) {
				child.cleanup();
			}
		}
	}

	private void cleanup() {
		stopAllActions();
		timers.clear();
		for (Node c : children) {
			c.cleanup();
		}
	}

	public Node getParent() {
		return parent;
	}

	/** The children, lowest z first (a copy). */
	public List<Node> getChildren() {
		return new ArrayList<Node>(children);
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}

	public void setContentSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setScale(float scale) {
		scaleX = scale;
		scaleY = scale;
	}

	public float getScale() {
		return scaleX;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	/** In the tree of the Director's running scene. */
	public boolean isRunning() {
		Node n = this;
		while (n.parent != null) {
			n = n.parent;
		}
		return n == Director.getInstance().getRunningScene();
	}

	public void runAction(Action action) {
		actions.add(action);
		action.start(this);
	}

	/** Drops every action of this node unfinished; their callbacks hear nothing more. */
	public void stopAllActions() {
		for (Action a : actions) {
			a.cancel();
		}
		actions.clear();
	}

	/** Calls the selector on every frame, with the seconds since the last frame. */
	public void schedule(TargetSelector selector) {
		Timer t = new Timer();
		t.selector = selector;
		timers.add(t);
	}

	/** Calls the selector once, after the delay in seconds. */
	public void scheduleOnce(TargetSelector selector, float delay) {
		Timer t = new Timer();
		t.selector = selector;
		t.delay = delay;
		t.once = true;
		timers.add(t);
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean wyKeyDown(KeyEvent event) {
		return false;
	}

	public boolean wyTouchesBegan(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent event) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event) {
		return false;
	}

	/** One frame: advances the actions, then the schedules. */
	void step(float dt) {
		for (Action a : new ArrayList<Action>(actions)) {
			if (actions.contains(a) && a.step(dt) >= 0 && actions.remove(a)) {
				a.stop();
			}
		}
		for (Timer t : new ArrayList<Timer>(timers)) {
			if (!timers.contains(t)) {
				continue;
			}
			t.elapsed += dt;
			if (!t.once) {
				t.selector.invoke(dt);
			} else if (t.elapsed >= t.delay) {
				timers.remove(t);
				t.selector.invoke(t.elapsed);
			}
		}
	}

	/** This node and all below it, parents first. */
	void collect(List<Node> out) {
		out.add(this);
		for (Node c : children) {
			c.collect(out);
		}
	}

	/** The visible nodes of this subtree, topmost first: children before their parent, higher z and later added first. */
	void collectTopmostFirst(List<Node> out) {
		if (!visible) {
			return;
		}
		for (int i = children.size() - 1; i >= 0; i--) {
			children.get(i).collectTopmostFirst(out);
		}
		out.add(this);
	}

	boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Maps a point of this node's own space (0,0 at its bottom-left corner) to base coordinates. */
	float[] toWorld(float px, float py) {
		for (Node n = this; n != null; n = n.parent) {
			px = n.x + n.scaleX * (px - (n.anchorMoves ? n.anchorX * n.width : 0));
			py = n.y + n.scaleY * (py - (n.anchorMoves ? n.anchorY * n.height : 0));
		}
		return new float[] { px, py };
	}
}
