package com.dorbenor.jewelsmaze;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.utils.PrefUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts MainActivity as the host does and drives it the way a player does: touches at base
 * coordinates (480x800, y up) on the engine's surface view, keys through the Activity, and the
 * main looper's frame clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startGame() {
		MainScene.level = 1;
		MainScene.paused = false;
		BigGuanKa.currentLevel = 1;
		seed();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		frames(200);
	}

	/** Runs before the activity is built: a place to store the inputs it reads at start. */
	protected void seed() {
	}

	@After
	public void endGame() {
		controller.pause().stop().destroy();
	}

	protected static void frames(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected View surface() {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected void touch(int action, float x, float y) {
		View v = surface();
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x * v.getWidth() / 480f, v.getHeight() - y * v.getHeight() / 800f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	protected void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down at (x, y), ten even moves by (dx, dy) in all, up. */
	protected void drag(float x, float y, float dx, float dy) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
		}
		touch(MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Play, group 1, level 1, then frames until every tile has landed. */
	protected MainScene playLevel1() {
		tap(240, 340);
		tap(328, 695);
		tap(95, 655);
		return settle();
	}

	protected static MainScene settle() {
		MainScene s = (MainScene) shown();
		for (int i = 0; i < 80 && !settled(s); i++) {
			frames(250);
		}
		return s;
	}

	private static boolean settled(MainScene s) {
		for (int[] line : (int[][]) get(s, "tileTypes")) {
			for (int type : line) {
				if (type < 0) {
					return false;
				}
			}
		}
		return (Integer) get(s, "pendingMoves") <= 0 && (Integer) get(s, "pendingAnimations") <= 0;
	}

	/**
	 * A board with no match on which dragging row 0 one cell left (from cell 3) lines up three
	 * 7s in column 2, with no special tiles.
	 */
	protected static void oneMoveBoard(MainScene s) {
		int[][] types = get(s, "tileTypes");
		int[][] sprites = get(s, "tileSprites");
		for (int x = 0; x < 6; x++) {
			for (int y = 0; y < 8; y++) {
				types[x][y] = (x + 2 * y) % 6;
				Sprite.from_3(sprites[x][y]).setName("");
				Sprite.from_3(sprites[x][y]).setTag(0);
			}
		}
		types[2][1] = types[2][2] = types[3][0] = 7;
	}

	/** The matching drag of oneMoveBoard. */
	protected void dragRow0Left() {
		drag(279, 110, -77, 0);
	}

	/** Frames until the win panel shows, then until its buttons have popped in. */
	protected static Win awaitWin(MainScene s) {
		Win win = get(s, "winPanel");
		for (int i = 0; i < 80 && !win.isVisible(); i++) {
			frames(250);
		}
		frames(1500);
		return win;
	}

	protected static String text(Object scene, String label) {
		return ((AtlasLabel) get(scene, label)).getText();
	}

	protected static boolean visible(Object scene, String node) {
		return ((Node) get(scene, node)).isVisible();
	}

	protected void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The game's scene on show: the running scene, or the game scene a plain scene holds. */
	protected static Node shown() {
		Scene s = Director.getInstance().getRunningScene();
		return s.getClass() == Scene.class ? s.getChildren().get(0) : s;
	}

	protected static int pref(String key, int def) {
		return PrefUtil.getIntPref(key, def);
	}

	@SuppressWarnings("unchecked")
	protected static <T> T get(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
