// Stand-in for the 2D game engine the game was written against: the base of every engine object.
// Each object gets an int pointer that leads back to the same live Java object.
package com.wiyun.engine;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class EngineObject {
	private static final HashMap<Integer, WeakReference<EngineObject>> LIVE = new HashMap<Integer, WeakReference<EngineObject>>();
	private static int next;
	private final int pointer;

	protected EngineObject() {
		pointer = ++next;
		if (pointer % 4096 == 0) {
			LIVE.values().removeIf(r -> r.get() == null);
		}
		LIVE.put(pointer, new WeakReference<EngineObject>(this));
	}

	public int getPointer() {
		return pointer;
	}

	/** Frees nothing: the object lives as long as the game or the node tree holds it. */
	public EngineObject autoRelease() {
		return this;
	}

	/** The live object behind a pointer, null for 0 or an object no longer held. */
	protected static EngineObject lookup(int pointer) {
		WeakReference<EngineObject> r = LIVE.get(pointer);
		return r == null ? null : r.get();
	}
}
