/*
 * Checks that the engine's frames stop while MainActivity is paused: a tile of level 1 falls,
 * holds still through three seconds after pause, then lands after resume.
 */
package com.dorbenor.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

/** The engine's frame clock as MainActivity runs it. */
public class EngineTest extends GameTestBase {
	@Test
	public void tilesFallOnlyWhileTheActivityIsResumed() {
		tap(240, 340);
		tap(328, 695);
		tap(95, 655);
		MainScene s = (MainScene) shown();
		Sprite tile = Sprite.from_3(((int[][]) get(s, "tileSprites"))[0][0]);
		frames(300);
		controller.pause();
		float y = tile.getPositionY();
		// After 300 ms the tile is still above its row-0 landing height of 72.
		assertTrue(y > 72);
		frames(3000);
		assertEquals(y, tile.getPositionY(), 0);
		controller.resume();
		frames(1000);
		assertEquals(72, tile.getPositionY(), 0.01);
	}
}
