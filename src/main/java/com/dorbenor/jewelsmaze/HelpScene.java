/*
 * Shows a single help image with one back button that pops this scene off the director's stack.
 */
package com.dorbenor.jewelsmaze;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/**
 * 帮助界面
 */
public class HelpScene extends Scene {
	public HelpScene() {
		WYSize s = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("helpbk.jpg"));
		bg.setPosition(s.width / 2, s.height / 2);
		bg.setAutoFit(true);
		bg.setBlend(false);
		bg.autoRelease();
		addChild(bg);
		Button back = Button.make(
				Sprite.make(Texture2D.make("back1.png")),
				Sprite.make(Texture2D.make("back1.png")),
				Sprite.make(Texture2D.make("back1.png")),
				Sprite.make(Texture2D.make("back2.png")),
				this,
				"onBack");
		back.setPosition(s.width / 2 + 130, s.height / 2 - 190);
		back.setClickScale(1.2f);
		addChild(back);
		back.autoRelease();
	}
	
	/**
	 * popScene returns to the scene beneath on the stack, so this only works if HelpScene was
	 * shown with pushScene.
	 */
	public void onBack() {
		Director.getInstance().popScene();
	}
}
