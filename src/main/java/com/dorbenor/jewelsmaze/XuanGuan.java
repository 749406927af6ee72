/*
 * Builds a level-select screen for the chapter held in BigGuanKa.currentLevel. It lays out twelve
 * level buttons in a grid on a single PageControl page, and each button's look comes from the star
 * count saved in preferences. Tapping an unlocked level calls onXuanGuan, which stores the level
 * number in MainScene's static fields and switches to a fresh MainScene. Locked levels only play a
 * sound. The on-screen back button and the hardware back key both return to a BigGuanKa scene.
 */
package com.dorbenor.jewelsmaze;

import android.util.Log;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.NinePatchSprite;
import com.wiyun.engine.nodes.PageControl;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

public class XuanGuan extends Scene implements PageControl.IPageControlCallback {
	@SuppressWarnings("unused")
	private PageControl pageControl;
	private Sprite backgroundSprite = null;// 定义背景图片精灵
	
	/**
	 * Everything is built once here, and the stars are read from preferences only at construction,
	 * so the grid reflects saved progress as of when this scene was created.
	 */
	public XuanGuan() {
		WYSize d = Director.getInstance().getWindowSize();
		backgroundSprite = Sprite
				.make(Texture2D.make("xuanguanbk.jpg")); // 实例化背景图片精灵
		backgroundSprite.setPosition(d.width / 2, d.height / 2); // 设置图片精灵坐标
		backgroundSprite.autoRelease();
		backgroundSprite.setContentSize(d.width,d.height); // 设置图片精灵大小
		backgroundSprite.setAutoFit(true);
		// A z-order of -10 keeps the background behind the page control and the back button, which
		// are added at the default z-order.
		this.addChild(backgroundSprite, -10);
		
		// Only one page (guankalayer) is ever added, so all twelve levels share one screen.
		pageControl = PageControl.make();
		pageControl.setCallback(this);
		pageControl.setPageSpacing(ResolutionIndependent.resolveDp(60));
		pageControl.setInitialPage(0);
		pageControl.setPosition(0, 0);
		this.addChild(pageControl);		

		int i, j, k;

		
		// 分页--页面容器
		d = Director.getInstance().getWindowSize();
		ColorLayer guankalayer;// 定义图层
		
		// The last component is the alpha, and it is zero here.
		guankalayer = ColorLayer.make(new WYColor4B(255, 200, 0, 0));
		guankalayer.setContentSize(d.width, d.height);
				
		// Maps each digit '0'–'9' to a 42 dp tall strip of levelnumber.png, using the x offset and
		// width given in dp for each glyph, so the AtlasLabel below can draw level numbers from
		// that texture.
		CharMap cm=CharMap.make();
	    cm.autoRelease();
	     cm.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '0');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(32), 0, ResolutionIndependent.resolveDp(21), ResolutionIndependent.resolveDp(42)), '1');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(57), 0, ResolutionIndependent.resolveDp(30), ResolutionIndependent.resolveDp(42)), '2');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(88), 0, ResolutionIndependent.resolveDp(30), ResolutionIndependent.resolveDp(42)), '3');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(118), 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '4');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(147), 0, ResolutionIndependent.resolveDp(30), ResolutionIndependent.resolveDp(42)), '5');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(177), 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '6');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207), 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '7');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(236), 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '8');
	     cm.mapChar(WYRect.make(ResolutionIndependent.resolveDp(267), 0, ResolutionIndependent.resolveDp(29), ResolutionIndependent.resolveDp(42)), '9');
		    Texture2D levelnumtex=Texture2D.make("levelnumber.png") ;
		AtlasLabel numberLabel= null;		
		for (i = 1; i < 13; ++i) {
			// Converts the 1-based index into a 3-column grid: k becomes the row (1–4) and j the
			// column (1–3). For example, i=5 gives k=(4)/3=1, then j=5-3=2 and k=2, which is row
			// 2, column 2.
			k = (i - 1) / 3;
			j = i - k * 3;
			k++;

			Button levelBtn = null;
			Integer stars;
			// The key combines the chapter and the level. With currentLevel 2 and i=5 the key is
			// "GuoDongLinkXing205".
			String key= "GuoDongLinkXing"+ String.valueOf(BigGuanKa.currentLevel*100 + 1 + i - 1);
			// A missing entry counts as 0 stars for level 1 and as 11 for every later level. This
			// keeps the first level open, while the others stay locked until a value is saved for
			// them.
			if(i < 2) stars=Integer.valueOf(PrefUtil.getIntPref(key, 0));
			else stars=Integer.valueOf(PrefUtil.getIntPref(key, 11));

			if((i + 1 - 1) > 1)
			{
				String prevKey= "GuoDongLinkXing"+ String.valueOf(i + 1 - 2);
				Integer prevStars=Integer.valueOf(PrefUtil.getIntPref(prevKey, 11));
			}

			Log.e("Touch","XX:"+stars);
			// The values 0–3 pick the matching xingN.png art. Both the normal and pressed states
			// use the same 116×108 dp image, and the button passes i to onXuanGuan.
			if( stars == 0 ){
				NinePatchSprite baddle_normal = NinePatchSprite.make(Texture2D.make("xing0.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				NinePatchSprite baddle_select = NinePatchSprite.make(Texture2D.make("xing0.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				baddle_normal.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				baddle_select.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				levelBtn = Button.make(baddle_normal, baddle_select, null, null, new TargetSelector(this, "onXuanGuan(int)", new Object[]{ i + 1 - 1 }));
			}
			if( stars == 1 ){
				NinePatchSprite baddle_normal = NinePatchSprite.make(Texture2D.make("xing1.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				NinePatchSprite baddle_select = NinePatchSprite.make(Texture2D.make("xing1.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				baddle_normal.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				baddle_select.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				levelBtn = Button.make(baddle_normal, baddle_select, null, null, new TargetSelector(this, "onXuanGuan(int)", new Object[]{ i + 1 - 1 }));
			}
			if( stars == 2 ){
				NinePatchSprite baddle_normal = NinePatchSprite.make(Texture2D.make("xing2.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				NinePatchSprite baddle_select = NinePatchSprite.make(Texture2D.make("xing2.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				baddle_normal.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				baddle_select.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				levelBtn = Button.make(baddle_normal, baddle_select, null, null, new TargetSelector(this, "onXuanGuan(int)", new Object[]{ i + 1 - 1 }));
			}
			if( stars == 3 ){
				NinePatchSprite baddle_normal = NinePatchSprite.make(Texture2D.make("xing3.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				NinePatchSprite baddle_select = NinePatchSprite.make(Texture2D.make("xing3.png"), WYRect.make(ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(0), ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108)));
				baddle_normal.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				baddle_select.setContentSize(ResolutionIndependent.resolveDp(116), ResolutionIndependent.resolveDp(108));
				levelBtn = Button.make(baddle_normal, baddle_select, null, null, new TargetSelector(this, "onXuanGuan(int)", new Object[]{ i + 1 - 1 }));
			}
			// The value 11 marks a locked level. It uses the lock image for all four button states
			// and calls onXuanGuanSuo, which takes no level argument.
			if( stars == 11 ){
				Sprite mysuo1 = Sprite.make(Texture2D.make("suo.png")) ;
				Sprite mysuo2 = Sprite.make(Texture2D.make("suo.png")) ;
				Sprite mysuo3 = Sprite.make(Texture2D.make("suo.png")) ;
				Sprite mysuo4 = Sprite.make(Texture2D.make("suo.png")) ;
				levelBtn = Button.make(mysuo1, mysuo2, mysuo3, mysuo4, this, "onXuanGuanSuo");
			}
			Log.e("Touch","XX:"+stars);
			// x is j*140-45 and y is window height minus 145*k, so the columns sit at x=95, 235
			// and 375, and each row is 145 px lower than the one above. For example, i=5 lands at
			// (235, height-290).
			levelBtn.setPosition((j * 140 - 45), d.height - 145 * k);
			guankalayer.addChild(levelBtn);
			// Locked levels get no number. Only the lock image is shown.
			if( stars != 11 ){
				numberLabel= AtlasLabel.make(String.valueOf(i + 1 - 1),levelnumtex,cm);
				numberLabel.setAnchor(0, 0);
				// The label's anchor is its bottom-left corner. A one-digit number shifts 14 px
				// left of the button's position, while a two-digit number (10–12) is wider and
				// shifts 24 px.
				if((i + 1 - 1) < 10) numberLabel.setPosition(levelBtn.getPositionX()-14.0f, levelBtn.getPositionY()-5.0f);			
				else numberLabel.setPosition(levelBtn.getPositionX()-24.0f, levelBtn.getPositionY()-5.0f);
				guankalayer.addChild(numberLabel);
			}
			
			stars++;
		}
		pageControl.addPage(guankalayer);
		
		Button return_button = Button.make(Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back1.png")), Sprite.make(Texture2D.make("back2.png")), this, "onBack");
		return_button.setPosition(380,98);
		return_button.setClickScale(1.2f);
		this.addChild(return_button);
		return_button.autoRelease();
	}
	
	/**
	 * Builds a new BigGuanKa inside a fresh scene instead of returning to an earlier one.
	 */
	public void onBack() {
		Scene scene = Scene.make();
		scene.addChild(new BigGuanKa(),0);
		Director.getInstance().replaceScene(scene);
	}
			
	public void onXuanGuanSuo() {
		AudioManager.playEffect(R.raw.xuanzhongbiaoqing);
	}

	@Override
	public void onPageChanged(int toPage, int fromPage) {
	}

	@Override
	public void onPageClicked(int page, int index) {
	}

	@Override
	public void onPagePositionChanged(int page, int index, float offset) {
	}


	/**
	 * Level is the grid index 1–12 and does not include the chapter. The statics must be set
	 * before the MainScene constructor runs, because the new scene is built on the next line.
	 */
	public void onXuanGuan(int Level) {
		Log.e("Touch","Guan:"+Level);
		Scene scene = Scene.make();
		MainScene.level = Level;
		MainScene.paused = false;
		scene.addChild(new MainScene());
		Director.getInstance().replaceScene(scene);
	}


	@Override
	public boolean wyKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
		   Scene scene = Scene.make();
		   scene.addChild(new BigGuanKa(),0);
			Director.getInstance().replaceScene(scene);

		}
		return false;
	}
}
