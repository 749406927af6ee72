/*
 * Builds the title scene: background, logo, and buttons to play, open the market page, toggle
 * sound and open help. The sound toggle uses two buttons at the same spot and shows one at a time,
 * both tied to onSound. The "FuWenBaoPoSound" preference drives it and persists it. Sound effects
 * are preloaded here, and a one-shot timer shows a full-screen ad once per activity creation.
 * Activity work runs through runOnUiThread on the Activity taken from the Director context.
 */
package com.dorbenor.jewelsmaze;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.appgo.lib.SDK;
import com.appgo.lib.ads.dialog.listener.OnExitListener;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.TargetSelector;

public class MainMenu extends Scene {

	/**
	 * Only one of the two sound buttons is visible at a time; onSound swaps their visibility.
	 */
	private Button soundOnButton = null;
	private Button soundOffButton = null;
	/**
	 * Read by onJiXu to build the VIEW intent.
	 */
	String marketUrl = "market://details?id=com.dorbenor.jewelsmaze";

	public MainMenu() {
		WYSize size = Director.getInstance().getWindowSize();

		Sprite bg = Sprite.make(Texture2D.make("menubk.jpg"));
		bg.setPosition(size.width / 2, size.height / 2);
		bg.setAutoFit(true);
		bg.autoRelease();
		addChild(bg);

		Sprite logo = Sprite.make(Texture2D.make("logon.png"));
		logo.setPosition(size.width / 2, size.height - 250);
		addChild(logo);

		Button play = Button.make(Sprite.make(Texture2D.make("play1.png")), Sprite
				.make(Texture2D.make("play2.png")), Sprite.make(Texture2D.make("play1.png")),
				Sprite.make(Texture2D.make("play2.png")), this, "onPlay");
		play.setPosition(size.width / 2, size.height / 2 - 60);
		addChild(play);

		Button jixu= Button.make(Sprite.make(Texture2D.make("rate1.png")), Sprite
				.make(Texture2D.make("rate2.png")), Sprite.make(Texture2D.make("rate1.png")),
				Sprite.make(Texture2D.make("rate2.png")), this, "onJiXu");
		jixu.setPosition(size.width / 2, size.height / 2 - 160);
		addChild(jixu);

		soundOnButton = Button.make(Sprite.make(Texture2D.make("music1.png")), Sprite
				.make(Texture2D.make("music2.png")), Sprite.make(Texture2D.make("music1.png")),
				Sprite.make(Texture2D.make("music1.png")), this, "onSound");
		soundOnButton.setPosition(size.width / 2 - 170, size.height / 2 - 280);
		addChild(soundOnButton);

		soundOffButton = Button.make(Sprite.make(Texture2D.make("music3.png")), Sprite
				.make(Texture2D.make("music3.png")), Sprite.make(Texture2D.make("music3.png")),
				Sprite.make(Texture2D.make("music3.png")), this, "onSound");
		soundOffButton.setPosition(size.width / 2 - 170, size.height / 2 - 280);
		addChild(soundOffButton);

		Button helpButton = Button.make(Sprite.make(Texture2D.make("help1.png")), Sprite
				.make(Texture2D.make("help2.png")), Sprite.make(Texture2D.make("help1.png")),
				Sprite.make(Texture2D.make("help1.png")), this, "onHelp");
		helpButton.setPosition(size.width / 2 + 170, size.height / 2 - 280);
		addChild(helpButton);

		// Preference 0 or unset means sound on, so the "on" button shows and full volume is set; a
		// positive value shows the "off" button and mutes.
		if (PrefUtil.getIntPref("FuWenBaoPoSound", 0) <= 0) {
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			AudioManager.setBackgroundVolume(1);
			AudioManager.setEffectVolume(1);
		} else {
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			AudioManager.setBackgroundVolume(0);
			AudioManager.setEffectVolume(0);
		}

		// The second argument is 1 for most effects and 3 for the last two.
		AudioManager.preloadEffect(R.raw.fire, 1);
		AudioManager.preloadEffect(R.raw.xuanzhongbiaoqing, 1);
		AudioManager.preloadEffect(R.raw.hejishi, 1);
		AudioManager.preloadEffect(R.raw.elite, 1);
		AudioManager.preloadEffect(R.raw.guaguale, 1);
		AudioManager.preloadEffect(R.raw.kill, 1);
		AudioManager.preloadEffect(R.raw.tia, 3);
		AudioManager.preloadEffect(R.raw.ao, 3);

		// Runs updateOne once, 0.1 s after construction, with dt 0.
		scheduleOnce(new TargetSelector(this, "updateOne(float)", new Object[] { Float.valueOf(0) }), 0.1f);
	}

	public void onJiXu() {
		AudioManager.playEffect(R.raw.xuanzhongbiaoqing);
		// The anonymous Runnable reads marketUrl through this captured reference.
		final MainMenu menu = this;
		Activity ac = (Activity) Director.getInstance().getContext();
		// The intent is started inside a Runnable posted to the Activity's UI thread, not directly
		// in the button callback.
		ac.runOnUiThread(new Runnable() {
			public final void run() {
				Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(menu.marketUrl));
				((Activity) Director.getInstance().getContext()).startActivity(intent);
			}
		});
	}

	public void onPlay() {
		AudioManager.playEffect(R.raw.xuanzhongbiaoqing);
		// pushScene keeps this menu on the Director's stack beneath the new scene.
		Scene scene = Scene.make();
		scene.addChild(new BigGuanKa());
		Director.getInstance().pushScene(scene);
	}

	public void onSound() {
		// Flips the stored flag (0 ↔ 1), swaps which sound button is visible, and sets both
		// volumes to match, so the choice survives and MainActivity.onResume reapplies it.
		if (PrefUtil.getIntPref("FuWenBaoPoSound", 0) <= 0) {
			PrefUtil.setIntPref("FuWenBaoPoSound", 1);
			soundOnButton.setVisible(false);
			soundOffButton.setVisible(true);
			AudioManager.setBackgroundVolume(0);
			AudioManager.setEffectVolume(0);
		} else {
			PrefUtil.setIntPref("FuWenBaoPoSound", 0);
			soundOnButton.setVisible(true);
			soundOffButton.setVisible(false);
			AudioManager.setBackgroundVolume(1);
			AudioManager.setEffectVolume(1);
		}
	}

	public void onHelp() {
		Scene scene = Scene.make();
		scene.addChild(new HelpScene());
		Director.getInstance().pushScene(scene);
	}

	public void updateOne(float dt) {
		// MainActivity.onCreate writes 0 here, so the first menu after launch shows the ad and
		// sets 1. Menus built later, for example from Win.onMenu, skip it.
		if (PrefUtil.getIntPref("fuwenbaopoFullScreen", 0) == 0) {
			PrefUtil.setIntPref("fuwenbaopoFullScreen", 1);
			Activity ac = (Activity) Director.getInstance().getContext();
			ac.runOnUiThread(new Runnable() {
				public final void run() {
					SDK.showFullScreen(
							(Activity) Director.getInstance().getContext());
				}
			});
		}
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		switch (event.getKeyCode())
	    {
	        // Back posts the SDK exit dialog to the UI thread; its exit callback runs
	        // SDK.exitExtra and then kills the process.
	        case KeyEvent.KEYCODE_BACK:
	        {
	        	Activity ac = (Activity) Director.getInstance().getContext();
				ac.runOnUiThread(new Runnable() {
					public final void run() {
						SDK.exit((Activity) Director.getInstance().getContext(), new OnExitListener() {
							
							@Override
							public void onExitEvent() {
								SDK.exitExtra();
								android.os.Process.killProcess(android.os.Process.myPid());
							}
						});
					}
				});
	            return false;
	        }
	    }
	    // Keys other than back return true; back returns false.
	    return true;
	}
}
