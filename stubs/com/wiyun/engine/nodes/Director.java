// Stand-in for the 2D game engine the game was written against: the director. It keeps the scene
// stack, runs a frame clock (about every 16 ms on the main looper while resumed) that advances
// the running scene's actions and schedules, tells its lifecycle listeners of the surface and of
// pause, resume and end, and hands the surface view's touches and keys to the scene's nodes.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

public class Director {
	public interface IDirectorLifecycleListener {
		void onDirectorEnded();

		void onDirectorPaused();

		void onDirectorResumed();

		void onDirectorScreenCaptured(String path);

		void onSurfaceChanged(int width, int height);

		void onSurfaceCreated();

		void onSurfaceDestroyed();
	}

	private static final long FRAME_MS = 16;
	private static Director instance;
	private final ArrayList<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private final ArrayList<Scene> scenes = new ArrayList<Scene>();
	private final Runnable tick = this::tick;
	private View view;
	private boolean surfaceSeen, surfaceReady, paused, displayFPS;
	private float baseWidth, baseHeight;
	private int scaleMode;
	private Handler handler;
	private long lastTick;
	private Button touchedButton;
	private Node touchOwner;

	public static Director getInstance() {
		if (instance == null) {
			instance = new Director();
		}
		return instance;
	}

	/** The Activity of the surface view. */
	public Context getContext() {
		return view == null ? null : view.getContext();
	}

	public WYSize getWindowSize() {
		return new WYSize(baseWidth, baseHeight);
	}

	public void setBaseSize(int width, int height) {
		baseWidth = width;
		baseHeight = height;
	}

	/** The base size is stretched over the view either way. */
	public void setScaleMode(int mode) {
		scaleMode = mode;
	}

	public void setDisplayFPS(boolean show) {
		displayFPS = show;
	}

	public void addLifecycleListener(IDirectorLifecycleListener listener) {
		listeners.add(listener);
	}

	public Scene getRunningScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public void runWithScene(Scene scene) {
		scenes.clear();
		scenes.add(scene);
		startClock();
	}

	public void pushScene(Scene scene) {
		scenes.add(scene);
	}

	/** Back to the scene below; popping the last one ends the director. */
	public void popScene() {
		if (!scenes.isEmpty()) {
			scenes.remove(scenes.size() - 1);
		}
		if (scenes.isEmpty()) {
			end();
		}
	}

	public void replaceScene(Scene scene) {
		if (!scenes.isEmpty()) {
			scenes.remove(scenes.size() - 1);
		}
		scenes.add(scene);
	}

	public void pause() {
		paused = true;
		stopClock();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorPaused();
		}
	}

	public void resume() {
		paused = false;
		startClock();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorResumed();
		}
	}

	/** Empties the scene stack, stops the clock and tells the listeners; the next getInstance() is a new director. */
	public void end() {
		scenes.clear();
		stopClock();
		for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
			l.onDirectorEnded();
		}
		listeners.clear();
		if (instance == this) {
			instance = null;
		}
	}

	/** A view pixel (y down) as base coordinates (y up), the base size stretched over the view. */
	public WYPoint convertToGL(float x, float y) {
		float w = view == null || view.getWidth() <= 0 ? baseWidth : view.getWidth();
		float h = view == null || view.getHeight() <= 0 ? baseHeight : view.getHeight();
		return new WYPoint(x * baseWidth / w, (h - y) * baseHeight / h);
	}

	/** A new surface view (a new Activity) starts the director afresh. */
	public void attachView(View v) {
		if (view != v) {
			view = v;
			listeners.clear();
			scenes.clear();
			surfaceSeen = false;
			surfaceReady = false;
			touchedButton = null;
			touchOwner = null;
		}
	}

	public void surfaceChanged(int width, int height) {
		surfaceSeen = true;
		ArrayList<IDirectorLifecycleListener> ls = new ArrayList<IDirectorLifecycleListener>(listeners);
		if (!surfaceReady) {
			surfaceReady = true;
			for (IDirectorLifecycleListener l : ls) {
				l.onSurfaceCreated();
			}
		}
		for (IDirectorLifecycleListener l : ls) {
			l.onSurfaceChanged(width, height);
		}
	}

	public void surfaceDestroyed() {
		if (surfaceReady) {
			surfaceReady = false;
			for (IDirectorLifecycleListener l : new ArrayList<IDirectorLifecycleListener>(listeners)) {
				l.onSurfaceDestroyed();
			}
		}
	}

	private void startClock() {
		if (paused) {
			return;
		}
		stopClock();
		handler = new Handler(Looper.getMainLooper());
		lastTick = SystemClock.uptimeMillis();
		handler.postDelayed(tick, FRAME_MS);
	}

	private void stopClock() {
		if (handler != null) {
			handler.removeCallbacks(tick);
		}
	}

	/** One frame. A view that was never laid out reports its surface here, at the base size. */
	private void tick() {
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastTick) / 1000f;
		lastTick = now;
		handler.postDelayed(tick, FRAME_MS);
		if (!surfaceSeen && view != null) {
			surfaceChanged(view.getWidth() > 0 ? view.getWidth() : (int) baseWidth, view.getHeight() > 0 ? view.getHeight() : (int) baseHeight);
		}
		Scene scene = getRunningScene();
		if (scene == null) {
			return;
		}
		ArrayList<Node> nodes = new ArrayList<Node>();
		scene.collect(nodes);
		for (Node n : nodes) {
			if (n.isRunning()) {
				n.step(dt);
			}
		}
	}

	/** Visible nodes of the running scene, topmost first, until one takes the key. */
	public boolean dispatchKeyDown(KeyEvent event) {
		Scene scene = getRunningScene();
		if (scene == null) {
			return false;
		}
		ArrayList<Node> nodes = new ArrayList<Node>();
		scene.collectTopmostFirst(nodes);
		for (Node n : nodes) {
			if (n.wyKeyDown(event)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A touch goes down on the topmost visible button under it, which calls its selector when the
	 * touch is released on it; otherwise to the topmost touch-enabled node whose wyTouchesBegan
	 * takes it, which then gets the moves and the end.
	 */
	public boolean dispatchTouch(MotionEvent event) {
		Scene scene = getRunningScene();
		WYPoint p = convertToGL(event.getX(), event.getY());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touchedButton = null;
			touchOwner = null;
			if (scene == null) {
				return false;
			}
			ArrayList<Node> nodes = new ArrayList<Node>();
			scene.collectTopmostFirst(nodes);
			for (Node n : nodes) {
				if (n instanceof Button && ((Button) n).contains(p)) {
					touchedButton = (Button) n;
					return true;
				}
			}
			for (Node n : nodes) {
				if (n.isTouchEnabled() && n.wyTouchesBegan(event)) {
					touchOwner = n;
					break;
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (touchOwner != null) {
				touchOwner.wyTouchesMoved(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			Button b = touchedButton;
			Node owner = touchOwner;
			touchedButton = null;
			touchOwner = null;
			if (b != null && b.isRunning() && b.contains(p)) {
				b.click();
			} else if (owner != null) {
				owner.wyTouchesEnded(event);
			}
			return true;
		default:
			touchedButton = null;
			touchOwner = null;
			return true;
		}
	}
}
