// Stand-in for the 2D game engine the game was written against: maps characters to their glyph
// rectangles in a label's texture.
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.types.WYRect;

import java.util.HashMap;

public class CharMap extends EngineObject {
	private final HashMap<Integer, WYRect> glyphs = new HashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, int c) {
		glyphs.put(c, rect);
	}

	WYRect glyph(int c) {
		return glyphs.get(c);
	}
}
