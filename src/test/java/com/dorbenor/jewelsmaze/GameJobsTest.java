/*
 * Plays MainActivity through GameTestBase's taps, drags and back keys, checking the menu's
 * buttons, the path from map to grid to level, scoring, the hint, and the pause, win and fail
 * panels. Board state is read and written by reflection on MainScene's fields. Most level tests
 * first replace the random board with oneMoveBoard, so that dragRow0Left makes one known match of
 * three. Static fields such as MainScene.level, MainScene.paused and AdConfig.gameAdTimes outlive
 * scenes, so checks on them compare against values taken during the test.
 */
package com.dorbenor.jewelsmaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;

import unnamed.AdConfig;

/** The game's jobs, each played from MainActivity by touches and keys. */
public class GameJobsTest extends GameTestBase {
	@Test
	public void soundButtonFlipsTheStoredSettingAndActivityPauseMutes() {
		// The first tap flips the stored setting from its default 0 to 1 and silences effects at
		// once; the background volume is checked only after a pause and resume.
		tap(70, 120);
		assertEquals(1, pref("FuWenBaoPoSound", 0));
		assertEquals(0f, AudioManager.getEffectVolume(), 0);
		controller.pause().resume();
		assertEquals(0f, AudioManager.getBackgroundVolume(), 0);
		tap(70, 120);
		assertEquals(0, pref("FuWenBaoPoSound", 0));
		assertEquals(1f, AudioManager.getEffectVolume(), 0);
		// Even with sound on, pausing the activity mutes the background, and resuming restores it.
		controller.pause();
		assertEquals(0f, AudioManager.getBackgroundVolume(), 0);
		controller.resume();
		assertEquals(1f, AudioManager.getBackgroundVolume(), 0);
		// The level's own toggle (its buttons are hidden on the board) flips the same setting.
		playLevel1().onSound();
		// The level's toggle turns the setting back to 1 from the 0 left above.
		assertEquals(1, pref("FuWenBaoPoSound", 0));
		assertEquals(0f, AudioManager.getEffectVolume(), 0);
	}

	@Test
	public void rateOpensTheStorePage() {
		tap(240, 240);
		assertEquals("market://details?id=com.dorbenor.jewelsmaze", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void helpIsPushedAndBackPopsToTheMenu() {
		Node menu = shown();
		tap(410, 120);
		assertTrue(shown() instanceof HelpScene);
		tap(370, 210);
		// Help was pushed, so its back button pops to the same menu instance, not a new one.
		assertSame(menu, shown());
	}

	@Test
	public void playGoesFromMapToGridToLevelAndBackKeysReturn() {
		tap(240, 340);
		assertTrue(shown() instanceof BigGuanKa);
		tap(207, 488); // group 2 is locked
		assertTrue(shown() instanceof BigGuanKa);
		tap(328, 695);
		assertTrue(shown() instanceof XuanGuan);
		tap(235, 655); // level 2 is locked
		assertTrue(shown() instanceof XuanGuan);
		// The locked tap plays the xuanzhongbiaoqing effect as its most recent sound.
		assertEquals(Integer.valueOf(R.raw.xuanzhongbiaoqing), AudioManager.getPlayedEffects().get(AudioManager.getPlayedEffects().size() - 1));
		// Back steps one screen at a time: grid to map, then map to menu.
		back();
		assertTrue(shown() instanceof BigGuanKa);
		back();
		assertTrue(shown() instanceof MainMenu);
		tap(240, 340);
		tap(328, 695);
		tap(95, 655);
		assertTrue(shown() instanceof MainScene);
		assertEquals(1, MainScene.level);
	}

	@Test
	public void levelFillsTheBoardAndAMatchingDragClearsScoresAndRefills() {
		MainScene s = playLevel1();
		int[][] types = get(s, "tileTypes");
		int[][] sprites = get(s, "tileSprites");
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 8; y++) {
				// Cell (x, y) sits at (10 + 77x, 72 + 77y); cell (5, 7), for example, sits at
				// (395, 611).
				assertEquals(10 + 77 * x, Sprite.from_3(sprites[x][y]).getPositionX(), 0.01);
				assertEquals(72 + 77 * y, Sprite.from_3(sprites[x][y]).getPositionY(), 0.01);
			}
		}
		oneMoveBoard(s);
		int score = Integer.parseInt(text(s, "scoreLabel"));
		dragRow0Left();
		// Three cleared tiles score 30, and the drag spends one of level 1's 30 steps.
		assertEquals(score + 30, Integer.parseInt(text(s, "scoreLabel")));
		assertEquals("29", text(s, "stepsLabel"));
		// The three 7s of column 2 are emptied to -1 until the refill.
		assertEquals(-1, types[2][0]);
		assertEquals(-1, types[2][1]);
		assertEquals(-1, types[2][2]);
		// Row 0 moved one cell left, its first tile wrapped round to the end.
		assertEquals(4, types[3][0]);
		assertEquals(0, types[5][0]);
		// settle runs frames until no cell is -1 and nothing is pending, so every cell has been
		// refilled.
		settle();
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 8; y++) {
				assertTrue(types[x][y] >= 0);
			}
		}
	}

	@Test
	public void searchMarksAMoveAndSpendsAStep() {
		MainScene s = playLevel1();
		oneMoveBoard(s);
		dragRow0Left();
		tap(430, 720); // while the matched tiles break: nothing
		assertEquals("29", text(s, "stepsLabel"));
		// After the refill the board is random again, so oneMoveBoard is reapplied to give the
		// hint a known move.
		s = settle();
		oneMoveBoard(s);
		// A hint that finds a move spends a step, from 29 to 28.
		tap(430, 720);
		assertEquals("28", text(s, "stepsLabel"));
		int[][] sprites = get(s, "tileSprites");
		int marked = 0;
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 8; y++) {
				// The hint tags its tiles 999; oneMoveBoard reset every tag to 0, so only the
				// hint's three count.
				if (Sprite.from_3(sprites[x][y]).getTag() == 999) {
					marked++;
				}
			}
		}
		assertEquals(3, marked);
	}

	@Test
	public void pauseButtonAndBackKeyOpenThePanelWhoseButtonsWork() {
		MainScene s = playLevel1();
		// gameAdTimes is static, so only its change during this test is checked.
		int adTimes = AdConfig.gameAdTimes;
		tap(26, 774);
		assertTrue(MainScene.paused);
		assertTrue(visible(s, "pausePanel"));
		// Runs 1.5 s of frames before the tap, as awaitWin does before pressing the win panel's
		// buttons.
		frames(1500);
		tap(240, 450); // Continue
		assertFalse(MainScene.paused);
		assertFalse(visible(s, "pausePanel"));
		// The first pause asked for no ad.
		assertEquals(adTimes, AdConfig.gameAdTimes);
		back();
		assertTrue(visible(s, "pausePanel"));
		assertEquals(adTimes + 1, AdConfig.gameAdTimes); // the second pause asks for an ad
		frames(1500);
		tap(240, 370); // Restart
		assertTrue(shown() instanceof MainScene);
		// Restart builds a new MainScene and clears the static paused flag.
		assertNotSame(s, shown());
		assertFalse(MainScene.paused);
		s = settle();
		tap(26, 774);
		frames(1500);
		tap(240, 290); // Menu
		assertTrue(shown() instanceof MainMenu);
	}

	@Test
	public void reachingTheTargetShowsTheWinPanelStoresStarsAndUnlocksTheNextLevel() {
		MainScene s = playLevel1();
		oneMoveBoard(s);
		set(s, "score", (Integer) get(s, "targetScore") - 30);
		dragRow0Left();
		awaitWin(s);
		Win win = get(s, "winPanel");
		assertTrue(win.isVisible());
		int score = (Integer) get(s, "score");
		// Each unused step adds 100: with 29 of 30 steps left, the final score is at least 2100 +
		// 2900 = 5000.
		assertTrue(score >= 2100 + 29 * 100);
		assertEquals(String.valueOf(score), text(win, "scoreLabel"));
		assertTrue(visible(win, "star3"));
		// The key for 101 stores three stars, and the key for 102 now reads 0 instead of the
		// default 11, so it was written.
		assertEquals(3, pref("GuoDongLinkXing101", 0));
		assertEquals(0, pref("GuoDongLinkXing102", 11));
		tap(238, 325); // Retry
		assertEquals(1, MainScene.level);
		s = settle();
		// Retry rebuilds the scene, and with it a new win panel.
		assertNotSame(win, get(s, "winPanel"));
		oneMoveBoard(s);
		set(s, "score", (Integer) get(s, "targetScore") - 30);
		dragRow0Left();
		awaitWin(s);
		tap(354, 325); // Next
		// Next raises the static level to 2.
		assertEquals(2, MainScene.level);
		assertTrue(shown() instanceof MainScene);
		s = settle();
		oneMoveBoard(s);
		set(s, "score", (Integer) get(s, "targetScore") - 30);
		set(s, "stepsLeft", 1);
		dragRow0Left();
		tap(26, 774); // pause while the last step's tiles fall: the win still shows, over no pause panel
		awaitWin(s);
		assertFalse(visible(s, "failPanel"));
		assertFalse(visible(s, "pausePanel"));
		tap(120, 325); // Menu
		assertTrue(shown() instanceof MainMenu);
	}

	@Test
	public void runningOutOfStepsShowsTheFailPanelWithTargetAndScore() {
		MainScene s = playLevel1();
		// Each hint spends one of the 30 steps, so thirty taps run out the level without a drag.
		for (int i = 0; i < 30; i++) {
			tap(430, 720);
		}
		Failed failed = get(s, "failPanel");
		assertTrue(failed.isVisible());
		assertTrue(MainScene.paused);
		assertEquals("2100", text(failed, "targetScoreLabel"));
		assertEquals(String.valueOf((int) (Integer) get(s, "score")), text(failed, "yourScoreLabel"));
		back(); // leaves the fail panel up and the board paused
		assertTrue(MainScene.paused);
		assertFalse(visible(s, "pausePanel"));
		frames(1500);
		tap(331, 345); // Retry
		s = settle();
		// Retry restores the full 30 steps.
		assertEquals("30", text(s, "stepsLabel"));
		for (int i = 0; i < 30; i++) {
			tap(430, 720);
		}
		frames(1500);
		tap(140, 345); // Menu
		assertTrue(shown() instanceof MainMenu);
	}
}
