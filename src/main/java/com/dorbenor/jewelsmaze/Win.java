/*
 * Shows the level-complete panel over MainScene: a background and frame, three empty star slots
 * with filled stars drawn on top, a digit label for the score, and menu, retry and next buttons. A
 * caller passes the result to showResult and calls popInButtons to animate the buttons. Each
 * button's scale sequence reports back through the Action.Callback methods. A counter of running
 * sequences triggers MainScene's interstitial ad when the last one stops. The button handlers
 * clear MainScene.paused and replace the running scene: with MainMenu, with a fresh MainScene at
 * the same level or the next, or with BigGuanKa after level 12.
 */
package com.dorbenor.jewelsmaze;

import android.app.Activity;
import android.view.KeyEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;

public class Win extends Scene implements Action.Callback {
	private MainScene mainScene;
	private Sprite star1 = null;
	private Sprite star2 = null;
	private Sprite star3 = null;
	private AtlasLabel scoreLabel = null;

	private Button menuButton = null;
	private Button retryButton = null;
	private Button nextButton = null;

	/**
	 * Incremented per sequence in animateButton and decremented in onStop; reaching 0 shows the
	 * interstitial ad.
	 */
	private int runningActions = 0;

	public Win(final MainScene scene) {
		mainScene = scene;
		WYSize size = Director.getInstance().getWindowSize();

		Sprite bg = Sprite.make(Texture2D.make("zhantingbk.png"));
		bg.setPosition(size.width / 2, size.height / 2);
		bg.setAutoFit(true);
		bg.autoRelease();
		addChild(bg);

		Sprite frame = Sprite.make(Texture2D.make("winkuang.png"));
		frame.setPosition(size.width / 2, size.height / 2 + 35);
		addChild(frame);

		Sprite your = Sprite.make(Texture2D.make("yourscore.png"));
		your.setPosition(180, 508);
		addChild(your);

		Sprite bstar1 = Sprite.make(Texture2D.make("lvupstar2.png"));
		bstar1.setPosition(117, 423);
		addChild(bstar1);
		Sprite bstar2 = Sprite.make(Texture2D.make("lvupstar2.png"));
		bstar2.setPosition(237, 423);
		addChild(bstar2);
		Sprite bstar3 = Sprite.make(Texture2D.make("lvupstar2.png"));
		bstar3.setPosition(355, 423);
		addChild(bstar3);

		// Filled stars sit at the same positions as the empty slots above and stay hidden until
		// showResult reveals them.
		star1 = Sprite.make(Texture2D.make("lvupstar1.png"));
		star1.setPosition(117, 423);
		addChild(star1, 1);
		star1.setVisible(false);
		star2 = Sprite.make(Texture2D.make("lvupstar1.png"));
		star2.setPosition(237, 423);
		addChild(star2, 1);
		star2.setVisible(false);
		star3 = Sprite.make(Texture2D.make("lvupstar1.png"));
		star3.setPosition(355, 423);
		addChild(star3);
		star3.setVisible(false);

		menuButton = Button.make(Sprite.make(Texture2D.make("winmenu1.png")), Sprite.make(Texture2D
				.make("winmenu2.png")), Sprite.make(Texture2D.make("winmenu1.png")), Sprite
				.make(Texture2D.make("winmenu1.png")), this, "onMenu");
		menuButton.setPosition(120, 325);
		menuButton.setClickScale(1.2f);
		addChild(menuButton);

		retryButton = Button.make(Sprite.make(Texture2D.make("winrestart1.png")), Sprite.make(Texture2D
				.make("winrestart2.png")), Sprite.make(Texture2D.make("winrestart1.png")), Sprite
				.make(Texture2D.make("winrestart1.png")), this, "onRetry");
		retryButton.setPosition(238, 325);
		retryButton.setClickScale(1.2f);
		addChild(retryButton);

		nextButton = Button.make(Sprite.make(Texture2D.make("next1.png")), Sprite.make(Texture2D
				.make("next2.png")), Sprite.make(Texture2D.make("next1.png")), Sprite
				.make(Texture2D.make("next1.png")), this, "onNext");
		nextButton.setPosition(354, 325);
		nextButton.setClickScale(1.2f);
		addChild(nextButton);
		// Each digit '0'–'9' maps to a rectangle in the winscorenumber.png strip, all 32 dp tall
		// with widths of 16–22 dp. resolveDp scales them to the device density.
		CharMap m = CharMap.make();
		m.autoRelease();
		m.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(21.000000f), ResolutionIndependent
				.resolveDp(32.000000f)), '0');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23.000000f), 0, ResolutionIndependent
				.resolveDp(16.000000f), ResolutionIndependent.resolveDp(32.000000f)), '1');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '2');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(65.000000f), 0, ResolutionIndependent
				.resolveDp(21.000000f), ResolutionIndependent.resolveDp(32.000000f)), '3');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(87.000000f), 0, ResolutionIndependent
				.resolveDp(21.000000f), ResolutionIndependent.resolveDp(32.000000f)), '4');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(109.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '5');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(131.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '6');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(154.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '7');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(176.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '8');
		m.mapChar(WYRect.make(ResolutionIndependent.resolveDp(198.000000f), 0, ResolutionIndependent
				.resolveDp(22.000000f), ResolutionIndependent.resolveDp(32.000000f)), '9');
		// The starting text is replaced by showResult.
		scoreLabel = AtlasLabel.make("123456", Texture2D.make("winscorenumber.png"), m);
		scoreLabel.setAnchor(0, 0);
		scoreLabel.setPosition(318, 492);
		addChild(scoreLabel);
	}

	public final void popInButtons() {
		// Buttons start at scale 0 so they stay invisible until their delayed pop-in begins.
		menuButton.setScale(0);
		retryButton.setScale(0);
		nextButton.setScale(0);
		animateButton(0, menuButton);
		// Delays of 0, 0.2 and 0.4 s stagger the buttons. Each sequence lasts its delay plus 0.8
		// s, so the next button finishes last, at 1.2 s.
		animateButton(0.2f, retryButton);
		animateButton(0.4f, nextButton);
	}

	private void animateButton(float delay, Button button) {
		runningActions++;
		// ScaleTo brings the button from 0 to 1. The ScaleBy steps then multiply by 0.8, then 1.1
		// (giving 0.88), then 1/0.88, so the bounce ends at exactly scale 1.
		IntervalAction popIn = (IntervalAction) ScaleTo.make(0.2f, 0, 1).autoRelease();
		IntervalAction shrink = (IntervalAction) ScaleBy.make(0.2f, 0.8f).autoRelease();
		IntervalAction grow = (IntervalAction) ScaleBy.make(0.2f, 1.1f).autoRelease();
		IntervalAction restore = (IntervalAction) ScaleBy.make(0.2f, 1 / 0.88f).autoRelease();
		IntervalAction sequence = (IntervalAction) Sequence.make((FiniteTimeAction) DelayTime.make(delay).autoRelease(),
				popIn, shrink, grow, restore).autoRelease();

		button.runAction(sequence);
		// The callback is on the whole sequence, so onStop fires once per button, after its last
		// step.
		sequence.setCallback(this);
	}

	@Override
	public void onStart(int aid) {
	}

	@Override
	public void onStop(int aid) {
		// The count is clamped at 0, and the ad shows when the count is 0 or below, once all three
		// sequences from popInButtons have stopped.
		runningActions--;
		if (runningActions <= 0) {
			runningActions = 0;
			MainScene.showInterstitialAd();
		}
	}

	@Override
	public void onUpdate(int aid, float dt) {
	}

	public final void showResult(int stars, int score) {
		star1.setVisible(false);
		star2.setVisible(false);
		star3.setVisible(false);

		// Only 1, 2 or 3 turn stars on; any other value leaves all three hidden after the reset
		// above.
		if (stars == 1) {
			star1.setVisible(true);
		}
		if (stars == 2) {
			star1.setVisible(true);
			star2.setVisible(true);
		}
		if (stars == 3) {
			star1.setVisible(true);
			star2.setVisible(true);
			star3.setVisible(true);
		}

		// Only digits are mapped in the CharMap built in the constructor.
		scoreLabel.setText(String.valueOf(score));
	}

	public void onMenu() {
		// MainScene.paused is static, so it is cleared before leaving, or the next scene would
		// start with it still set.
		MainScene.paused = false;
		Scene scene = Scene.make();
		scene.addChild(new MainMenu());
		// replaceScene swaps out the current scene rather than stacking a new one over it.
		Director.getInstance().replaceScene(scene);
		Activity ac = (Activity) Director.getInstance().getContext();
		ac.runOnUiThread(new Runnable() {
			public final void run() {
				Director.getInstance().getContext();
			}
		});
	}

	public void onRetry() {
		MainScene.paused = false;
		Scene scene = Scene.make();
		// No level change, so the new MainScene uses the current MainScene.level.
		scene.addChild(new MainScene());
		Director.getInstance().replaceScene(scene);
		Activity ac = (Activity) Director.getInstance().getContext();
		ac.runOnUiThread(new Runnable() {
			public final void run() {
				Director.getInstance().getContext();
			}
		});
	}

	public void onNext() {
		MainScene.paused = false;
		// At level 12 this opens BigGuanKa. Otherwise the static level is incremented before the
		// new MainScene is built, e.g. 5 becomes 6.
		if (MainScene.level == 12) {
			Scene scene = Scene.make();
			scene.addChild(new BigGuanKa());
			Director.getInstance().replaceScene(scene);
		} else {
			MainScene.level++;
			Scene scene = Scene.make();
			scene.addChild(new MainScene());
			Director.getInstance().replaceScene(scene);
		}
		Activity ac = (Activity) Director.getInstance().getContext();
		ac.runOnUiThread(new Runnable() {
			public final void run() {
				Director.getInstance().getContext();
			}
		});
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		boolean re = true;
		switch (event.getKeyCode())
	    {
	        case KeyEvent.KEYCODE_BACK:
	        {
	            // Back returns false and other keys return true; the panel does nothing else on
	            // back.
	            re = false;
	            break;
	        }
	    }
	    return re;
	}
}
