/*
 * Checks the rules the game's screens rest on: which groups and levels the stored prefs unlock,
 * how finishing level 12 opens the next group, the stars a final score earns and how the stored
 * stars change, how a drag without a match wraps and then restores its line, and what each special
 * tile clears. Like GameJobsTest, it drives MainActivity through GameTestBase and reads scenes by
 * reflection. Its helpers walk the node tree to find labels, buttons and the textures of their
 * faces.
 */
package com.dorbenor.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;

/** The rules the game's jobs rest on. */
public class GameRulesTest extends GameTestBase {
	@Test
	public void groupsAndLevelsUnlockFromTheStoredProgress() {
		// With FuWenBigLev200 at 1, slot 2 shows its open button as well, and slots 3 to 6 show
		// only their clearedLevelButtons entry.
		PrefUtil.setIntPref("FuWenBigLev200", 1);
		tap(240, 340);
		BigGuanKa map = (BigGuanKa) shown();
		assertVisible(get(map, "levelButtons"), true, true, false, false, false, false);
		assertVisible(get(map, "openLevelButtons"), false, true, false, false, false, false);
		assertVisible(get(map, "clearedLevelButtons"), false, false, true, true, true, true);
		tap(372, 413); // group 3 is locked
		assertSame(map, shown());
		// Level 2-1 stores 2 and level 2-2 stores 0, so the grid shows xing2, xing0, and suo for
		// the unset level 3.
		PrefUtil.setIntPref("GuoDongLinkXing201", 2);
		PrefUtil.setIntPref("GuoDongLinkXing202", 0);
		tap(207, 488);
		// currentLevel holds the group number tapped on the map.
		assertEquals(2, BigGuanKa.currentLevel);
		XuanGuan grid = (XuanGuan) shown();
		assertSame(Texture2D.make("xing2.png"), face(grid, 95, 655));
		assertSame(Texture2D.make("xing0.png"), face(grid, 235, 655));
		assertSame(Texture2D.make("suo.png"), face(grid, 375, 655));
		tap(375, 655);
		assertSame(grid, shown());
		tap(235, 655);
		MainScene s = (MainScene) shown();
		// The level label reads group-level; find fails the test if no node matches.
		find(s, n -> n instanceof AtlasLabel && "2-2".equals(((AtlasLabel) n).getText()));
		// Level 2-2 starts with 35 steps, where level 1-1 starts with 30.
		assertEquals("35", text(s, "stepsLabel"));
	}

	@Test
	public void winningLevel12OpensTheNextGroupAndNextGoesToTheMap() {
		// Storing 0 for level 12 of group 1 makes its button at (375, 220) playable.
		PrefUtil.setIntPref("GuoDongLinkXing112", 0);
		tap(240, 340);
		tap(328, 695);
		tap(375, 220);
		assertEquals(12, MainScene.level);
		MainScene s = settle();
		oneMoveBoard(s);
		set(s, "score", (Integer) get(s, "targetScore") - 30);
		dragRow0Left();
		awaitWin(s);
		// Winning level 12 stores FuWenBigLev200 = 1, the key that opened group 2 in the test
		// above.
		assertEquals(1, pref("FuWenBigLev200", 0));
		tap(354, 325); // Next
		BigGuanKa map = (BigGuanKa) shown();
		// Next after level 12 leads to the map, now with group 2 open.
		assertVisible(get(map, "openLevelButtons"), false, true, false, false, false, false);
	}

	@Test
	public void starsFollowTheFinalScoreAndTheStoredStarsOnlyRise() {
		MainScene s = playLevel1();
		// A score exactly on a mark (silver, then bronze) earns it.
		int[][] bonusAndStars = {{500, 2}, {100, 0}, {200, 1}};
		// One step left means the drag ends the level with no step bonus, so the final score is
		// target + bonus: +500 shows two stars, +100 none, +200 one.
		for (int[] c : bonusAndStars) {
			oneMoveBoard(s);
			set(s, "stepsLeft", 1);
			set(s, "score", (Integer) get(s, "targetScore") + c[0] - 30);
			dragRow0Left();
			Win win = awaitWin(s);
			assertEquals(c[1] >= 1, visible(win, "star1"));
			assertEquals(c[1] >= 2, visible(win, "star2"));
			assertFalse(visible(win, "star3"));
			// The stored stars stay at the first result, 2, because a lower result never replaces
			// them.
			assertEquals(2, pref("GuoDongLinkXing101", 0));
			tap(238, 325); // Retry
			s = settle();
		}
	}

	@Test
	public void aDragWithoutMatchWrapsWhileMovingThenPutsTheLineBackAndSpendsNoStep() {
		MainScene s = playLevel1();
		oneMoveBoard(s);
		int[][] sprites = get(s, "tileSprites");
		// Copies each column of sprite ids, so the restored lines can be compared after the drags.
		int[][] before = new int[6][];
		for (int x = 0; x < 6; x++) {
			before[x] = sprites[x].clone();
		}
		// Row 4 left and right, column 4 down and up: the end tile wraps to the other end.
		float[][] drags = {{279, 418, -77, 0}, {279, 418, 77, 0}, {356, 341, 0, -77}, {356, 341, 0, 77}};
		// Each entry names the cell receiving the end tile, then its source; dragging row 4 left
		// moves cell (0, 4)'s sprite to (5, 4).
		int[][] wrapped = {{5, 4, 0, 4}, {0, 4, 5, 4}, {4, 7, 4, 0}, {4, 0, 4, 7}};
		for (int i = 0; i < 4; i++) {
			float[] d = drags[i];
			touch(MotionEvent.ACTION_DOWN, d[0], d[1]);
			for (int k = 1; k <= 10; k++) {
				touch(MotionEvent.ACTION_MOVE, d[0] + d[2] * k / 10, d[1] + d[3] * k / 10);
			}
			int[] w = wrapped[i];
			// Checked before release: mid-drag the line is already shifted by one cell.
			assertEquals(before[w[2]][w[3]], sprites[w[0]][w[1]]);
			// On release without a match, every sprite returns to its cell and position, and no
			// step is spent.
			touch(MotionEvent.ACTION_UP, d[0] + d[2], d[1] + d[3]);
			for (int x = 0; x < 6; x++) {
				for (int y = 0; y < 8; y++) {
					assertEquals(before[x][y], sprites[x][y]);
					assertEquals(10 + 77 * x, Sprite.from_3(sprites[x][y]).getPositionX(), 0.01);
					assertEquals(72 + 77 * y, Sprite.from_3(sprites[x][y]).getPositionY(), 0.01);
				}
			}
			assertEquals("30", text(s, "stepsLabel"));
		}
	}

	@Test
	public void specialTilesClearTheirColourRowColumnOrSquare() {
		MainScene s = playLevel1();
		String[] names = {"ZHOUWEI", "HENGXIAO", "SHUXIAO", "ZADAN"};
		String[] cleared = {
				"2,0 2,1 2,2 5,7",
				"2,0 0,1 1,1 2,1 3,1 4,1 5,1 2,2",
				"2,0 2,1 2,2 2,3 2,4 2,5 2,6 2,7",
				"1,0 2,0 3,0 1,1 2,1 3,1 1,2 2,2 3,2"};
		for (int i = 0; i < 4; i++) {
			oneMoveBoard(s);
			int[][] types = get(s, "tileTypes");
			// With the middle 7 at (2, 1) made special, the first name also empties the other 7 at
			// (5, 7), the second empties row 1, the third column 2, and the fourth the 3x3 square
			// around (2, 1).
			types[5][7] = 7;
			Sprite.from_3(((int[][]) get(s, "tileSprites"))[2][1]).setName(names[i]);
			dragRow0Left();
			Set<String> empty = new HashSet<String>();
			for (int x = 0; x < 6; x++) {
				for (int y = 0; y < 8; y++) {
					if (types[x][y] < 0) {
						empty.add(x + "," + y);
					}
				}
			}
			// The board is read right after the drag, before any refill; the message names the
			// special tile that failed.
			assertEquals(names[i], new HashSet<String>(List.of(cleared[i].split(" "))), empty);
			s = settle();
		}
		// Their effects, counted with the breaks, still let a hint wait for the next break.
		oneMoveBoard(s);
		dragRow0Left();
		String steps = text(s, "stepsLabel");
		// A hint while the breaks run does nothing, so the step count stays the same.
		tap(430, 720);
		assertEquals(steps, text(s, "stepsLabel"));
	}

	private static void assertVisible(List<Button> buttons, boolean... visible) {
		// Checks the first visible.length buttons in order and reports the 1-based slot on
		// failure.
		for (int i = 0; i < visible.length; i++) {
			assertEquals("slot " + (i + 1), visible[i], buttons.get(i).isVisible());
		}
	}

	/** The texture of the normal face of the level button at (x, y). */
	private static Texture2D face(Node grid, float x, float y) {
		Node button = find(grid, n -> n instanceof Button && n.getPositionX() == x && n.getPositionY() == y);
		// Reads the button's private normal node, then that node's texture, by reflection; the
		// callers compare it by identity with Texture2D.make results.
		return get(get(button, "normal"), "texture");
	}

	/**
	 * Searches breadth-first: children are appended to the list as it is walked, so the index loop
	 * visits the tree level by level and returns the first node that matches.
	 */
	private static Node find(Node root, Predicate<Node> test) {
		List<Node> all = new ArrayList<Node>();
		all.add(root);
		for (int i = 0; i < all.size(); i++) {
			if (test.test(all.get(i))) {
				return all.get(i);
			}
			all.addAll(all.get(i).getChildren());
		}
		throw new AssertionError("no such node");
	}
}
