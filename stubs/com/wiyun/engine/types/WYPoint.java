// Stand-in for the 2D game engine the game was written against: a point in base coordinates.
package com.wiyun.engine.types;

public class WYPoint {
	public float x;
	public float y;

	public WYPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
