// Stand-in for the 2D game engine the game was written against: a texture, known here only by the
// pixel size of its image in the app's assets. A missing or unreadable image fails.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class Texture2D extends EngineObject {
	private static final HashMap<String, Texture2D> loaded = new HashMap<String, Texture2D>();
	private final String name;
	private final float width;
	private final float height;

	private Texture2D(String name, float width, float height) {
		this.name = name;
		this.width = width;
		this.height = height;
	}

	public static Texture2D make(String name) {
		Texture2D t = loaded.get(name);
		if (t == null) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			try (InputStream in = Director.getInstance().getContext().getAssets().open(name)) {
				BitmapFactory.decodeStream(in, null, o);
			} catch (IOException e) {
				throw new IllegalStateException("texture " + name + " is not in the assets", e);
			}
			if (o.outWidth <= 0 || o.outHeight <= 0) {
				throw new IllegalStateException("texture " + name + " is not an image");
			}
			t = new Texture2D(name, o.outWidth, o.outHeight);
			loaded.put(name, t);
		}
		return t;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/** The image's name in the assets. */
	@Override
	public String toString() {
		return name;
	}
}
