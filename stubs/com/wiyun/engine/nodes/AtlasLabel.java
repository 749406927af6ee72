// Stand-in for the 2D game engine the game was written against: a text label drawn from the
// glyphs of a CharMap; as wide as its mapped glyphs together, as high as the highest.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final Texture2D texture;
	private final CharMap map;
	private String text;

	private AtlasLabel(String text, Texture2D texture, CharMap map) {
		this.texture = texture;
		this.map = map;
		setText(text);
	}

	public static AtlasLabel make(String text, Texture2D texture, CharMap map) {
		return new AtlasLabel(text, texture, map);
	}

	public static AtlasLabel from_2(int pointer) {
		return (AtlasLabel) lookup(pointer);
	}

	public void setText(String text) {
		this.text = text;
		float w = 0, h = 0;
		for (int i = 0; i < text.length(); i++) {
			WYRect r = map.glyph(text.charAt(i));
			if (r != null) {
				w += r.width;
				h = Math.max(h, r.height);
			}
		}
		setContentSize(w, h);
	}

	public String getText() {
		return text;
	}
}
