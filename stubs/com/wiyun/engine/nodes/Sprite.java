// Stand-in for the 2D game engine the game was written against: a sprite, as large as its texture
// or the texture rectangle it shows.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	private Texture2D texture;
	private boolean autoFit;
	private boolean blend = true;

	private Sprite(Texture2D texture, float width, float height) {
		this.texture = texture;
		setContentSize(width, height);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture, texture.getWidth(), texture.getHeight());
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		return new Sprite(texture, rect.width, rect.height);
	}

	public static Sprite from_3(int pointer) {
		return (Sprite) lookup(pointer);
	}

	/** Shows the whole of another texture, taking its size. */
	public void setTexture(Texture2D texture) {
		this.texture = texture;
		setContentSize(texture.getWidth(), texture.getHeight());
	}

	public Texture2D getTexture() {
		return texture;
	}

	/** Stretch the texture over the content size when drawn. */
	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setBlend(boolean blend) {
		this.blend = blend;
	}
}
