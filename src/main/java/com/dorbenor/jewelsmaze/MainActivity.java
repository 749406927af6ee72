/*
 * Boots the game: loads the native engine libraries, makes a full-screen OpenGL surface the
 * content view, sets up the SDK and banner ad, and configures the Director with a 480×800 base
 * size. Each Activity lifecycle callback is forwarded to the SDK and the Director, and audio is
 * muted on pause and restored from the saved sound preference on resume. MainMenu is started once,
 * on the first surface change, through the Director lifecycle listener.
 */
package com.dorbenor.jewelsmaze;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;

import com.appgo.lib.SDK;
import com.appgo.lib.ads.AdBannerType;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.utils.PrefUtil;

public class MainActivity extends Activity implements Director.IDirectorLifecycleListener {
	private WYGLSurfaceView surfaceView;
	/**
	 * Set on the first onSurfaceChanged so later surface changes do not start a second MainMenu.
	 */
	private boolean sceneStarted;

	static {
		// A static initializer runs before any instance exists, so the native engine and sound
		// code are loaded before onCreate touches WYGLSurfaceView or Director.
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}

	@Override
	public void onBackPressed() {
		// Back handling goes to the SDK instead of Activity's default finish.
		SDK.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature to run before setContentView, so the title bar and
		// fullscreen flags come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		surfaceView = new WYGLSurfaceView(this);
		setContentView(surfaceView);
		// Resetting this flag to 0 on each creation lets MainMenu.updateOne show the full-screen
		// ad once per launch.
		PrefUtil.setIntPref("fuwenbaopoFullScreen", 0);

		SDK.onCreate(this);
		SDK.adRequestBanner(this, AdBannerType.CENTER_BOTTOM);
		// Hardware volume keys then adjust the music stream the game plays on.
		setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
		Director.getInstance().addLifecycleListener(this);
		Director.getInstance().setDisplayFPS(false);
		Director.getInstance().setScaleMode(1);
		Director.getInstance().setBaseSize(480, 800);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		SDK.onDestroy(this);
		super.onDestroy();
		Director.getInstance().end();
	}

	@Override
	public void onDirectorEnded() {
		// Ignore
	}

	@Override
	public void onDirectorPaused() {
		// Ignore
	}

	@Override
	public void onDirectorResumed() {
		// Ignore
	}

	@Override
	public void onDirectorScreenCaptured(String path) {
		// Ignore
	}

	@Override
	protected void onPause() {
		SDK.onPause(this);
		super.onPause();
		// Both volumes drop to 0 while paused; onResume decides whether to restore them.
		AudioManager.setBackgroundVolume(0);

		AudioManager.setEffectVolume(0);

		Director.getInstance().pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDK.onResume(this);
		Director.getInstance().resume();

		// A stored value of 0 or below, including the default when unset, means sound on; any
		// positive value keeps it muted.
		if (PrefUtil.getIntPref("FuWenBaoPoSound", 0) <= 0) {
			AudioManager.setBackgroundVolume(1);
			AudioManager.setEffectVolume(1);
		} else {
			AudioManager.setBackgroundVolume(0);
			AudioManager.setEffectVolume(0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDK.onStart(this);
	}

	@Override
	protected void onStop() {
		SDK.onStop(this);
		super.onStop();
	}

	@Override
	public void onSurfaceChanged(int width, int height) {
		// The guard makes runWithScene happen only once.
		if (!sceneStarted) {
			sceneStarted = true;
			Director.getInstance().runWithScene(new MainMenu());
		}
	}

	@Override
	public void onSurfaceCreated() {
		// Ignore
	}

	@Override
	public void onSurfaceDestroyed() {
		// Ignore
	}
}
