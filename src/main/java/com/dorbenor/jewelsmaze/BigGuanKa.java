/*
 * Builds the six-level map screen and sends the player into a level or back to the main menu. The
 * constructor places three overlapping button sets at the same six positions. It then reads saved
 * progress through PrefUtil to choose which set is visible at each position. Buttons in the first
 * and third sets call onLevN, which stores the level in the static currentLevel and replaces the
 * running scene with one holding a new XuanGuan. The second set only plays a sound through onHui.
 */
package com.dorbenor.jewelsmaze;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;

import java.util.ArrayList;

/**
 * 大关卡
 */

public class BigGuanKa extends Scene {

	/**
	 * Static, so the chosen level stays readable after this scene has been replaced; it stays 1
	 * until an onLevN handler runs.
	 */
	public static int currentLevel = 1;
	/**
	 * Buttons with the biglvN images, where index k is level k+1. After the constructor, entry k
	 * is visible only when level k+1 has saved progress above zero and level k+2 has none, so the
	 * last entry always ends hidden.
	 */
	private ArrayList<Button> openLevelButtons = new ArrayList<Button>();
	/**
	 * Buttons with the biglv00N images, one per level in index order. Entry 0 is never hidden, and
	 * any later entry k stays visible only if level k+1 has non-zero saved progress.
	 */
	private ArrayList<Button> levelButtons = new ArrayList<Button>();
	/**
	 * Buttons with the biglv0N images, all wired to onHui. Entry 0 starts hidden, and any later
	 * entry k is hidden only when level k+1 has non-zero saved progress.
	 */
	private ArrayList<Button> clearedLevelButtons = new ArrayList<Button>();
	
	public BigGuanKa() {
		WYSize s = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("bigxuanguanbk.jpg"));
		bg.setPosition(s.width/2, s.height/2);
		bg.autoRelease();
		// At z -10 the background sits below the path sprites at -1, which in turn sit below the
		// buttons, which are added without a z value.
		addChild(bg,-10);
		// The coordinates here are shared by all three sets. They are absolute and are not derived
		// from the window size s used for the background.
		Button btn_lev1 = Button.make(
				Sprite.make(Texture2D.make("biglv001.png")),
				Sprite.make(Texture2D.make("biglv001.png")),
				Sprite.make(Texture2D.make("biglv001.png")),
				Sprite.make(Texture2D.make("biglv001.png")),
				this,
				"onLev1");
		btn_lev1.setPosition(328, 695);
		btn_lev1.setClickScale(1.2f);
		addChild(btn_lev1);
		levelButtons.add(btn_lev1);
		
		Button btn_lev2 = Button.make(
				Sprite.make(Texture2D.make("biglv002.png")),
				Sprite.make(Texture2D.make("biglv002.png")),
				Sprite.make(Texture2D.make("biglv002.png")),
				Sprite.make(Texture2D.make("biglv002.png")),
				this,
				"onLev2");
		btn_lev2.setPosition(207, 488);
		btn_lev2.setClickScale(1.2f);
		addChild(btn_lev2);
		levelButtons.add(btn_lev2);
		
		Button btn_lev3 = Button.make(
				Sprite.make(Texture2D.make("biglv003.png")),
				Sprite.make(Texture2D.make("biglv003.png")),
				Sprite.make(Texture2D.make("biglv003.png")),
				Sprite.make(Texture2D.make("biglv003.png")),
				this,
				"onLev3");
		btn_lev3.setPosition(372, 413);
		btn_lev3.setClickScale(1.2f);
		addChild(btn_lev3);
		levelButtons.add(btn_lev3);
		
		Button btn_lev4 = Button.make(
				Sprite.make(Texture2D.make("biglv004.png")),
				Sprite.make(Texture2D.make("biglv004.png")),
				Sprite.make(Texture2D.make("biglv004.png")),
				Sprite.make(Texture2D.make("biglv004.png")),
				this,
				"onLev4");
		btn_lev4.setPosition(246, 293);
		btn_lev4.setClickScale(1.2f);
		addChild(btn_lev4);
		levelButtons.add(btn_lev4);
		
		Button btn_lev5 = Button.make(
				Sprite.make(Texture2D.make("biglv005.png")),
				Sprite.make(Texture2D.make("biglv005.png")),
				Sprite.make(Texture2D.make("biglv005.png")),
				Sprite.make(Texture2D.make("biglv005.png")),
				this,
				"onLev5");
		btn_lev5.setPosition(69, 238);
		btn_lev5.setClickScale(1.2f);
		addChild(btn_lev5);
		levelButtons.add(btn_lev5);
		
		Button btn_lev6 = Button.make(
				Sprite.make(Texture2D.make("biglv006.png")),
				Sprite.make(Texture2D.make("biglv006.png")),
				Sprite.make(Texture2D.make("biglv006.png")),
				Sprite.make(Texture2D.make("biglv006.png")),
				this,
				"onLev6");
		btn_lev6.setPosition(277, 156);
		btn_lev6.setClickScale(1.2f);
		addChild(btn_lev6);
		levelButtons.add(btn_lev6);
		
		// Second set at the same six positions in the same order. Only its first entry is hidden
		// here, and the progress loop decides the rest; every entry calls onHui, so it never
		// leaves this scene.
		Button btn_lev_hui1 = Button.make(
				Sprite.make(Texture2D.make("biglv01.png")),
				Sprite.make(Texture2D.make("biglv01.png")),
				Sprite.make(Texture2D.make("biglv01.png")),
				Sprite.make(Texture2D.make("biglv01.png")),
				this,
				"onHui");
		btn_lev_hui1.setPosition(328, 695);
		btn_lev_hui1.setClickScale(1.2f);
		addChild(btn_lev_hui1);
		btn_lev_hui1.setVisible(false);
		clearedLevelButtons.add(btn_lev_hui1);
		
		Button btn_lev_hui2 = Button.make(
				Sprite.make(Texture2D.make("biglv02.png")),
				Sprite.make(Texture2D.make("biglv02.png")),
				Sprite.make(Texture2D.make("biglv02.png")),
				Sprite.make(Texture2D.make("biglv02.png")),
				this,
				"onHui");
		btn_lev_hui2.setPosition(207, 488);
		btn_lev_hui2.setClickScale(1.2f);
		addChild(btn_lev_hui2);
		clearedLevelButtons.add(btn_lev_hui2);
		
		Button btn_lev_hui3 = Button.make(
				Sprite.make(Texture2D.make("biglv03.png")),
				Sprite.make(Texture2D.make("biglv03.png")),
				Sprite.make(Texture2D.make("biglv03.png")),
				Sprite.make(Texture2D.make("biglv03.png")),
				this,
				"onHui");
		btn_lev_hui3.setPosition(372, 413);
		btn_lev_hui3.setClickScale(1.2f);
		addChild(btn_lev_hui3);
		clearedLevelButtons.add(btn_lev_hui3);
		
		Button btn_lev_hui4 = Button.make(
				Sprite.make(Texture2D.make("biglv04.png")),
				Sprite.make(Texture2D.make("biglv04.png")),
				Sprite.make(Texture2D.make("biglv04.png")),
				Sprite.make(Texture2D.make("biglv04.png")),
				this,
				"onHui");
		btn_lev_hui4.setPosition(246, 293);
		btn_lev_hui4.setClickScale(1.2f);
		addChild(btn_lev_hui4);
		clearedLevelButtons.add(btn_lev_hui4);
		
		Button btn_lev_hui5 = Button.make(
				Sprite.make(Texture2D.make("biglv05.png")),
				Sprite.make(Texture2D.make("biglv05.png")),
				Sprite.make(Texture2D.make("biglv05.png")),
				Sprite.make(Texture2D.make("biglv05.png")),
				this,
				"onHui");
		btn_lev_hui5.setPosition(69, 238);
		btn_lev_hui5.setClickScale(1.2f);
		addChild(btn_lev_hui5);
		clearedLevelButtons.add(btn_lev_hui5);
		
		Button btn_lev_hui6 = Button.make(
				Sprite.make(Texture2D.make("biglv06.png")),
				Sprite.make(Texture2D.make("biglv06.png")),
				Sprite.make(Texture2D.make("biglv06.png")),
				Sprite.make(Texture2D.make("biglv06.png")),
				this,
				"onHui");
		btn_lev_hui6.setPosition(277, 156);
		btn_lev_hui6.setClickScale(1.2f);
		addChild(btn_lev_hui6);
		clearedLevelButtons.add(btn_lev_hui6);
		
		// Third set, again at the same positions and calling the same onLevN handlers as the first
		// set; it is added last of the three.
		Button btn_lev_open1 = Button.make(
				Sprite.make(Texture2D.make("biglv1.png")),
				Sprite.make(Texture2D.make("biglv1.png")),
				Sprite.make(Texture2D.make("biglv1.png")),
				Sprite.make(Texture2D.make("biglv1.png")),
				this,
				"onLev1");
		btn_lev_open1.setPosition(328, 695);
		btn_lev_open1.setClickScale(1.2f);
		addChild(btn_lev_open1);
		btn_lev_open1.setVisible(false);
		openLevelButtons.add(btn_lev_open1);
		
		Button btn_lev_open2 = Button.make(
				Sprite.make(Texture2D.make("biglv2.png")),
				Sprite.make(Texture2D.make("biglv2.png")),
				Sprite.make(Texture2D.make("biglv2.png")),
				Sprite.make(Texture2D.make("biglv2.png")),
				this,
				"onLev2");
		btn_lev_open2.setPosition(207, 488);
		btn_lev_open2.setClickScale(1.2f);
		addChild(btn_lev_open2);
		openLevelButtons.add(btn_lev_open2);
		
		Button btn_lev_open3 = Button.make(
				Sprite.make(Texture2D.make("biglv3.png")),
				Sprite.make(Texture2D.make("biglv3.png")),
				Sprite.make(Texture2D.make("biglv3.png")),
				Sprite.make(Texture2D.make("biglv3.png")),
				this,
				"onLev3");
		btn_lev_open3.setPosition(372, 413);
		btn_lev_open3.setClickScale(1.2f);
		addChild(btn_lev_open3);
		openLevelButtons.add(btn_lev_open3);
		
		Button btn_lev_open4 = Button.make(
				Sprite.make(Texture2D.make("biglv4.png")),
				Sprite.make(Texture2D.make("biglv4.png")),
				Sprite.make(Texture2D.make("biglv4.png")),
				Sprite.make(Texture2D.make("biglv4.png")),
				this,
				"onLev4");
		btn_lev_open4.setPosition(246, 293);
		btn_lev_open4.setClickScale(1.2f);
		addChild(btn_lev_open4);
		openLevelButtons.add(btn_lev_open4);
		
		Button btn_lev_open5 = Button.make(
				Sprite.make(Texture2D.make("biglv5.png")),
				Sprite.make(Texture2D.make("biglv5.png")),
				Sprite.make(Texture2D.make("biglv5.png")),
				Sprite.make(Texture2D.make("biglv5.png")),
				this,
				"onLev5");
		btn_lev_open5.setPosition(69, 238);
		btn_lev_open5.setClickScale(1.2f);
		addChild(btn_lev_open5);
		openLevelButtons.add(btn_lev_open5);
		
		Button btn_lev_open6 = Button.make(
				Sprite.make(Texture2D.make("biglv6.png")),
				Sprite.make(Texture2D.make("biglv6.png")),
				Sprite.make(Texture2D.make("biglv6.png")),
				Sprite.make(Texture2D.make("biglv6.png")),
				this,
				"onLev6");
		btn_lev_open6.setPosition(277, 156);
		btn_lev_open6.setClickScale(1.2f);
		addChild(btn_lev_open6);
		openLevelButtons.add(btn_lev_open6);
		
		// Path pieces between the level positions, drawn above the background and under the
		// buttons.
		Sprite way1 = Sprite.make(Texture2D.make("way1.png"));
		way1.setPosition(233, 604);
		addChild(way1,-1);
		
		Sprite way2 = Sprite.make(Texture2D.make("way2.png"));
		way2.setPosition(300, 440);
		addChild(way2,-1);
		Sprite way3 = Sprite.make(Texture2D.make("way3.png"));
		way3.setPosition(313, 344);
		addChild(way3,-1);
		Sprite way4 = Sprite.make(Texture2D.make("way4.png"));
		way4.setPosition(147, 262);
		addChild(way4,-1);
		Sprite way5 = Sprite.make(Texture2D.make("way5.png"));
		way5.setPosition(164, 178);
		addChild(way5,-1);
		
		// Level 1's key is set to 1 only when it reads 0, so the first loop pass sees level 1 as
		// started. A non-zero stored value is left as it is.
		String firstKey = "FuWenBigLev" + String.valueOf(100);
		if(PrefUtil.getIntPref(firstKey,0) == 0) {
			PrefUtil.setIntPref(firstKey,1);
		}
		// pick each level's button set from the saved progress of it and the level before
		for(int i = 2; i < 7; i++) {
			// For i = 3, levelKey is "FuWenBigLev300" (level 3) and prevKey is "FuWenBigLev200" (level 2).
			// Index i-1 is level i's slot and index i-2 is the previous level's slot.
			String levelKey = "FuWenBigLev" + String.valueOf(100*i);
			String prevKey = "FuWenBigLev" + String.valueOf(100*(i-1));
			// For the current level only zero counts as no progress; for the previous level only a
			// value above zero counts as progress.
			int progress = PrefUtil.getIntPref(levelKey, 0);
			int prevProgress = PrefUtil.getIntPref(prevKey,0);
			// On a fresh install key 100 is 1 and the other keys are 0. At i = 2 this branch shows
			// open entry 0 on level 1 and hides level 2's first-set and open buttons, leaving its
			// onHui button. Passes i = 3 to 6 then take the next branch.
			if(progress == 0 && prevProgress > 0) {
				openLevelButtons.get(i-2).setVisible(true);
				openLevelButtons.get(i-1).setVisible(false);
				levelButtons.get(i-1).setVisible(false);
				
			} else if(progress == 0) {
				// Neither this level nor the one before it has progress, so only the onHui button
				// stays shown at this position.
				openLevelButtons.get(i-1).setVisible(false);
				levelButtons.get(i-1).setVisible(false);
			} else {
				// Level i has progress, so its first-set button is shown and the other two are
				// hidden. The next pass can still show openLevelButtons.get(i-1) again if level
				// i+1 has no progress.
				levelButtons.get(i-1).setVisible(true);
				openLevelButtons.get(i-1).setVisible(false);
				clearedLevelButtons.get(i-1).setVisible(false);
			}
		}
		
		
	}
	
	/**
	 * Each onLevN handler stores its number before constructing XuanGuan, so currentLevel already
	 * holds it while that constructor runs. The six handlers differ only in that number.
	 */
	public void onLev1() {
		currentLevel = 1;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	
	public void onLev2() {
		currentLevel = 2;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	
	public void onLev3() {
		currentLevel = 3;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	
	public void onLev4() {
		currentLevel = 4;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	
	public void onLev5() {
		currentLevel = 5;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	
	public void onLev6() {
		currentLevel = 6;
		Scene scene = Scene.make();
		XuanGuan xuanguan = new XuanGuan();
		scene.addChild(xuanguan);
		Director.getInstance().replaceScene(scene);
	}
	/**
	 * Handles the whole second set: it plays one sound effect and stays on this scene.
	 */
	public void onHui() {
		AudioManager.playEffect(R.raw.xuanzhongbiaoqing);
	}

	/**
	 * The back key replaces this scene with a new MainMenu scene. Every key, back included,
	 * returns false.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Scene scene = Scene.make();
			MainMenu mainMenu = new MainMenu();
			scene.addChild(mainMenu,0);
			Director.getInstance().replaceScene(scene);
		}
		return false;
	}
}
