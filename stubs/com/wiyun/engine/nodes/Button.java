// Stand-in for the 2D game engine the game was written against: a button of four state nodes
// (normal, selected, disabled, focused), as large as its normal node. The Director gives it the
// touches that land on it; released on it, it calls its selector.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final Node normal, selected, disabled, focused;
	private final TargetSelector selector;
	private float clickScale = 1;

	private Button(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.focused = focused;
		this.selector = selector;
		setContentSize(normal.getWidth(), normal.getHeight());
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Node target, String method) {
		return new Button(normal, selected, disabled, focused, new TargetSelector(target, method, null));
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		return new Button(normal, selected, disabled, focused, selector);
	}

	/** The scale the button shows while pressed. */
	public void setClickScale(float scale) {
		clickScale = scale;
	}

	/** The point (base coordinates) lies on the button as scaled, and it and its ancestors are visible. */
	boolean contains(WYPoint p) {
		for (Node n = this; n != null; n = n.getParent()) {
			if (!n.isVisible()) {
				return false;
			}
		}
		float[] a = toWorld(0, 0), b = toWorld(getWidth(), getHeight());
		return p.x >= Math.min(a[0], b[0]) && p.x < Math.max(a[0], b[0]) && p.y >= Math.min(a[1], b[1]) && p.y < Math.max(a[1], b[1]);
	}

	void click() {
		selector.invoke(null);
	}
}
