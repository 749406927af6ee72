// Stand-in for the 2D game engine the game was written against: a texture stretched around a
// fixed patch; as large as the texture until given a content size.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class NinePatchSprite extends Node {
	private final Texture2D texture;
	private final WYRect patch;

	private NinePatchSprite(Texture2D texture, WYRect patch) {
		this.texture = texture;
		this.patch = patch;
		setContentSize(texture.getWidth(), texture.getHeight());
	}

	public static NinePatchSprite make(Texture2D texture, WYRect patch) {
		return new NinePatchSprite(texture, patch);
	}
}
