// Stand-in for the 2D game engine the game was written against: an RGBA colour, 0..255 each.
package com.wiyun.engine.types;

public class WYColor4B {
	public int r;
	public int g;
	public int b;
	public int a;

	public WYColor4B(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}
