// Stand-in for the 2D game engine the game was written against: a layer of one colour (not drawn
// here) covering the window, its position its bottom-left corner.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;

public class ColorLayer extends Node {
	private final WYColor4B color;

	private ColorLayer(WYColor4B color) {
		this.color = color;
		anchorMoves = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	public static ColorLayer make(WYColor4B color) {
		return new ColorLayer(color);
	}
}
