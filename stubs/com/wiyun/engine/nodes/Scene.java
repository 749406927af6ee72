// Stand-in for the 2D game engine the game was written against: a scene, the root of a node tree
// the Director runs. It covers the window and sits at the origin.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	public Scene() {
		anchorMoves = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public static Scene make() {
		return new Scene();
	}
}
