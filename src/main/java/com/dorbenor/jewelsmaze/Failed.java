/*
 * Shows the lost-game panel: the target score and the player's score in digit-atlas labels, plus
 * menu and retry buttons. Callers fill the numbers with setScores and start the buttons' entrance
 * with showButtons. Each button animation is counted in runningActions, and when the count reaches
 * zero onStop calls MainScene.showInterstitialAd. Both buttons clear MainScene.paused before
 * replacing the running scene, with a MainMenu or with a new MainScene.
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

/**
 * Action.Callback lets the sequences started by animateButton report their end to onStop.
 */
public class Failed extends Scene implements Action.Callback {
	private AtlasLabel targetScoreLabel;
	private AtlasLabel yourScoreLabel;
	private Button menuButton = null; 
	private Button retryButton = null;
	/**
	 * Counts button animations that have started but not stopped; showButtons raises it to 2.
	 */
	private int runningActions = 0;
	private MainScene mainScene;
	
	public Failed(MainScene mainScene) {
		
		this.mainScene = mainScene;
		
		WYSize s = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("zhantingbk.png"));
		bg.setPosition(s.width / 2, s.height / 2);
		bg.setAutoFit(true);
		bg.autoRelease();
		addChild(bg);
		
		Sprite frame = Sprite.make(Texture2D.make("failedkuang.png"));
		// The frame sits 35 above the window centre, while the labels and buttons below use
		// absolute coordinates.
		frame.setPosition(s.width / 2, s.height / 2 + 35);
		addChild(frame);
		
		Sprite targetSprite = Sprite.make(Texture2D.make("failetarget.png"));
		targetSprite.setPosition(177, 495);
		addChild(targetSprite);
		
		Sprite yourSprite = Sprite.make(Texture2D.make("faileyours.png"));
		yourSprite.setPosition(177, 430);
		addChild(yourSprite);
		
		menuButton = Button.make(
				Sprite.make(Texture2D.make("winmenu1.png")),
				Sprite.make(Texture2D.make("winmenu1.png")),
				Sprite.make(Texture2D.make("winmenu1.png")),
				Sprite.make(Texture2D.make("winmenu2.png")),
				this,
				"onMenu");
		menuButton.setPosition(140, 345);
		menuButton.setClickScale(1.2f);
		addChild(menuButton);
		
		retryButton = Button.make(
				Sprite.make(Texture2D.make("winrestart1.png")),
				Sprite.make(Texture2D.make("winrestart1.png")),
				Sprite.make(Texture2D.make("winrestart1.png")),
				Sprite.make(Texture2D.make("winrestart2.png")),
				this,
				"onRetry");
		retryButton.setPosition(331, 345);
		retryButton.setClickScale(1.2f);
		addChild(retryButton);
		
		// Maps each digit 0–9 to its rectangle in the winscorenumber.png strip, with x offsets and
		// widths converted by resolveDp. Only these ten characters are mapped, so label text
		// should hold digits alone.
		CharMap charMap = CharMap.make();
		charMap.autoRelease();
		charMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '0');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(16), ResolutionIndependent.resolveDp(32)), '1');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '2');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(65), 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '3');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(87), 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '4');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(109), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '5');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(131), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '6');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(154), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '7');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(176), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '8');
		charMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(198), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '9');
		
		// "123456" is only the starting text; setScores replaces it.
		targetScoreLabel = AtlasLabel.make("123456", Texture2D.make("winscorenumber.png"), charMap);
		targetScoreLabel.setAnchor(0, 0);
		targetScoreLabel.setPosition(290, 480);
		addChild(targetScoreLabel);
		
		// A second map with the same ten rectangles, built separately for yourScoreLabel instead
		// of sharing charMap.
		CharMap yourCharMap = CharMap.make();
		yourCharMap.autoRelease();
		yourCharMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '0');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(23), 0, ResolutionIndependent.resolveDp(16), ResolutionIndependent.resolveDp(32)), '1');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(43), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '2');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(65), 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '3');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(87), 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(32)), '4');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(109), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '5');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(131), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '6');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(154), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '7');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(176), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '8');
		yourCharMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(198), 0, ResolutionIndependent.resolveDp(22), ResolutionIndependent.resolveDp(32)), '9');
		
		yourScoreLabel = AtlasLabel.make("123456", Texture2D.make("winscorenumber.png"), yourCharMap);
		yourScoreLabel.setAnchor(0, 0);
		yourScoreLabel.setPosition(290, 414);
		addChild(yourScoreLabel);
	}
	
	
/**
 * Each call adds one to runningActions, and onStop takes it off when the sequence ends. Timing:
 * the delay, then a 0.2 s pop from scale 0 to 1, then three 0.2 s ScaleBy steps that multiply the
 * scale 1 → 0.8 → 0.88 → 1. That is the delay plus 0.8 s in all.
 */
private void animateButton(float delay, Button button) {
		
		++runningActions;
		
		// popIn sets the scale absolutely from 0 to 1, while the three later steps multiply the
		// current scale. Their product 0.8 × 1.1 × (1/0.88) returns it to 1 only because popIn
		// ends at exactly 1.
		FiniteTimeAction popIn = (FiniteTimeAction) ScaleTo.make(0.2f, 0, 1).autoRelease();
		FiniteTimeAction wait = (FiniteTimeAction) DelayTime.make(delay).autoRelease();
		FiniteTimeAction shrink = (FiniteTimeAction) ScaleBy.make(0.2f, 0.8f).autoRelease();
		FiniteTimeAction grow = (FiniteTimeAction) ScaleBy.make(0.2f, 1.1f).autoRelease();
		FiniteTimeAction restore = (FiniteTimeAction) ScaleBy.make(0.2f, 1 / 0.88f).autoRelease();
		FiniteTimeAction sequence = (FiniteTimeAction) Sequence.make(wait, popIn, shrink, grow, restore).autoRelease();
		
		// The callback is set on the same sequence object that runAction starts, so onStop reports
		// the end of the whole sequence rather than of each step.
		button.runAction(sequence);
		
		((IntervalAction) sequence).setCallback(this);
	}
	
	/**
	 * Both scales are zeroed first because each sequence opens with a delay before popIn runs.
	 * Without this the buttons would show at full size until their pop. Retry starts 0.2 s after
	 * menu, so menu settles at 0.8 s and retry at 1.0 s.
	 */
	public final void showButtons() {
		menuButton.setScale(0);
		retryButton.setScale(0);
		animateButton(0, menuButton);
		animateButton(0.2f, retryButton);
	}
	
	/**
	 * For example, setScores(5000, 3120) shows "5000" and "3120".
	 */
	public final void setScores(int targetScore, int yourScore) {
		targetScoreLabel.setText(String.valueOf(targetScore));
		yourScoreLabel.setText(String.valueOf(yourScore));
	}
	
	
	
	
	/**
	 * MainScene.paused is static, so it is cleared here before the new MainMenu scene replaces
	 * this one; otherwise it would still be set for later scenes.
	 */
	public void onMenu() {
		MainScene.paused = false;
		Scene scene = Scene.make();
		MainMenu mainMenu = new MainMenu();
		scene.addChild(mainMenu);
		Director.getInstance().replaceScene(scene);
		Activity activity = (Activity)Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Director.getInstance().getContext();
			}
		});
	}
	
	/**
	 * Same steps as onMenu, but the replacement scene holds a newly constructed MainScene.
	 */
	public void onRetry() {
		MainScene.paused = false;
		Scene scene = Scene.make();
		MainScene mainScene = new MainScene();
		scene.addChild(mainScene);
		Director.getInstance().replaceScene(scene);
		Activity activity = (Activity)Director.getInstance().getContext();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Director.getInstance().getContext();
			}
		});
	}

	/**
	 * Unlike BigGuanKa, this scene does not change scene on the back key.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return true;
	}

	/**
	 * Required by Action.Callback; nothing is done when an animation starts or advances.
	 */
	@Override
	public void onStart(int actionTag) {
		
	}

	@Override
	public void onUpdate(int actionTag, float value) {
		
		
	}

	/**
	 * With both buttons animating, the count starts at 2. Menu's stop at 0.8 s leaves 1, and
	 * retry's stop at 1.0 s leaves 0, which triggers the ad. The reset to 0 keeps an extra stop
	 * from carrying a negative count into a later showButtons.
	 */
	@Override
	public void onStop(int actionTag) {
		--runningActions;
		if(runningActions <= 0) {
			runningActions = 0;
			MainScene.showInterstitialAd();
		}
	}

}
