/*
 * Shows a pause overlay on top of a running MainScene, with continue, restart and menu buttons
 * that all clear MainScene.paused. showButtons pops the three buttons in one after another.
 * popButton counts each running animation in runningActions, and onStop counts them down, so
 * mainScene.showPauseAd is called once the last animation finishes. Continue only hides this
 * overlay. Restart and menu replace the whole scene.
 */
package com.dorbenor.jewelsmaze;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

public class ZhanTing extends Scene implements Action.Callback {
	private MainScene mainScene;
	private Button continueButton = null;
	private Button restartButton = null;
	private Button menuButton = null;
	
	/**
	 * The mainScene reference is kept only so onStop can call showPauseAd on it. The three buttons
	 * are stacked 80 px apart, at the center +50, -30 and -110.
	 */
	public ZhanTing(MainScene mainScene) {
		super();
		this.mainScene = mainScene;
		
		WYSize ws = Director.getInstance().getWindowSize();
		Sprite t = Sprite.make(Texture2D.make("zhantingbk.png"));
		t.setPosition(ws.width / 2, ws.height / 2);
		t.setAutoFit(true);
		t.autoRelease();
		this.addChild(t);
		t = Sprite.make(Texture2D.make("zhantingkuang.png"));
		t.setPosition(ws.width / 2, ws.height / 2);
		this.addChild(t);
		
		continueButton = Button.make(Sprite.make(Texture2D.make("continue1.png")), Sprite.make(Texture2D.make("continue2.png")), Sprite.make(Texture2D.make("continue1.png")), Sprite.make(Texture2D.make("continue1.png")), this, "onContinue");
		continueButton.setPosition(ws.width / 2, ws.height / 2 + 80 - 30);
		continueButton.setClickScale(1.2f);
		this.addChild(continueButton);	
		
		restartButton = Button.make(Sprite.make(Texture2D.make("restart1.png")), Sprite.make(Texture2D.make("restart2.png")), Sprite.make(Texture2D.make("restart1.png")), Sprite.make(Texture2D.make("restart1.png")), this, "onRestart");
		restartButton.setPosition(ws.width / 2, ws.height / 2 - 30);
		restartButton.setClickScale(1.2f);
		this.addChild(restartButton);
		
		menuButton = Button.make(Sprite.make(Texture2D.make("menu1.png")), Sprite.make(Texture2D.make("menu2.png")), Sprite.make(Texture2D.make("menu1.png")), Sprite.make(Texture2D.make("menu1.png")), this, "onMenu");
		menuButton.setPosition(ws.width / 2, ws.height / 2 - 80 - 30);
		menuButton.setClickScale(1.2f);
		this.addChild(menuButton);	
	}
	
	/**
	 * Counts the pop sequences that are still running. popButton adds one and onStop subtracts
	 * one.
	 */
	private int runningActions = 0;
	
	/**
	 * Registering this scene as the sequence's callback makes onStop run when the sequence ends,
	 * which balances the increment above.
	 */
	private void popButton(float delay, Button btn) {
		runningActions++;
		
		// From scale 0 to 1 in 0.2s. The ScaleBy steps then multiply, giving 1 → 0.8 → 0.88 →
		// 1, so each pop takes 0.8s after its delay.
		ScaleTo popIn = (ScaleTo) ScaleTo.make(0.2f, 0, 1).autoRelease();
		ScaleBy shrink = (ScaleBy) ScaleBy.make(0.2f, 0.8f).autoRelease();
		ScaleBy grow = (ScaleBy) ScaleBy.make(0.2f, 1.1f).autoRelease();
		ScaleBy restore = (ScaleBy) ScaleBy.make(0.2f, 1 / 0.88f).autoRelease();
		Sequence seq = (Sequence) Sequence.make((DelayTime) DelayTime.make(delay).autoRelease(), popIn, shrink, grow, restore).autoRelease();
		btn.runAction(seq);
		seq.setCallback(this);
	}
	
	/**
	 * Setting the scale to 0 first hides the buttons during their delays. The delays of 0, 0.2 and
	 * 0.4 s make continue, restart and menu appear in order, and the last one finishes at 1.2 s.
	 */
	public final void showButtons() {
		menuButton.setScale(0.0f);
		restartButton.setScale(0.0f);
		continueButton.setScale(0.0f);
		
		popButton(0.0f, continueButton);
		popButton(0.2f, restartButton);
		popButton(0.4f, menuButton);
	}
	
	/**
	 * The overlay is only hidden, not removed, so the same ZhanTing can be shown again later.
	 */
	public void onContinue() {
		MainScene.paused = false;
		this.setVisible(false);
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
            public final void run() {            
			    Director.getInstance().getContext(); 

            }
        });
	}
	public void onMenu() {
		MainScene.paused = false;

		Scene scene = Scene.make();
	    scene.addChild(new MainMenu());
		Director.getInstance().replaceScene(scene);
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
            public final void run() {            
			    Director.getInstance().getContext(); 

            }
        });
	}
	/**
	 * MainScene.level is not changed here, so the new MainScene starts on the same level that was
	 * being played.
	 */
	public void onRestart() {
		MainScene.paused = false;

		Scene scene = Scene.make();
		scene.addChild(new MainScene());
		Director.getInstance().replaceScene(scene);
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {
            public final void run() {            
			    Director.getInstance().getContext(); 

            }
        });
	}

	public void onStart(int tag) {
		
	}
	
	/**
	 * The count is reset to 0 at or below zero. The ad is requested when the last of the running
	 * pops stops.
	 */
	public void onStop(int tag) {
		runningActions--;
		if (runningActions <= 0) {
			runningActions = 0;
			mainScene.showPauseAd();
		}
	}
	
	public void onUpdate(int tag, float dt) {
		
	}
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
            return false;
		}
		else
		return true;
	}
}
