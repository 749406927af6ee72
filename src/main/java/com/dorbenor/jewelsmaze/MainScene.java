/*
 * Runs one stage of a tile-matching game as an engine scene: a board 6 cells wide and 8 tall is
 * filled with falling jewel sprites, the player drags one horizontal or vertical line so its tiles
 * slide and wrap around, and any side-connected group of three or more tiles of one kind is
 * cleared for 10 points a tile. tileTypes and tileSprites, both indexed [x][y] with x across and y
 * up, hold the board, and the sprites on screen are moved to match them. Two counters link the
 * phases: pendingMoves counts falling tiles and pendingAnimations counts break, blast and
 * lightning effects. Touches are ignored while either is busy, and the engine callbacks onStop and
 * onAnimationEnded lower them and start the next match or refill. Special tiles, marked by sprite
 * name, widen a clear to a whole kind, a line or a 3 by 3 area, and the stage ends with a win or
 * fail panel once the settled score reaches the target or the steps run out.
 */
package com.dorbenor.jewelsmaze;

import android.app.Activity;
import android.graphics.Point;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.appgo.lib.SDK;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseBounceIn;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import unnamed.MiscUtil;
import unnamed.TileSnapshot;

/**
 * Registers itself as both the animation callback and the action callback, so every break, blast
 * and lightning animation and every tile drop move it starts reports its end back to
 * onAnimationEnded or onStop on this scene.
 */
public class MainScene extends Scene implements Animation.IAnimationCallback, Action.Callback {
	/**
	 * Frame sizes, in texture pixels, of the effect sprite sheets; each sheet is one horizontal
	 * strip of equal frames, so frame n starts at n times the width and the height covers the
	 * strip's single row.
	 */
	private static float bombFrameWidth = 107f;
    private static float bombFrameHeight = 107f;
    private static float clearFrameWidth = 144f;
    private static float clearFrameHeight = 144f;
    private static float boltFrameWidth = 64.4f;
    private static float boltFrameHeight = 84f;
    private static float boltEffectFrameWidth = 68f;
    private static float boltEffectFrameHeight = 634f;
    private static float blastFrameWidth = 286f;
    private static float blastFrameHeight = 288f;
    
    /**
     * Stage within the current chapter, 1-based and static so it is set before the scene is built;
     * the constructor reads stepsPerLevel[...][level - 1] and fillBoard reads levelTileKinds[level
     * - 1], so it must stay between 1 and 13. Its parity also decides whether results show an ad.
     */
    public static int level = 1;
    /**
     * Shared static flag; while true, wyTouchesBegan returns false and onSearch does nothing.
     * Pausing and both results set it, and this class clears it only in wyKeyDown.
     */
    public static Boolean paused = false;
	
	/**
	 * Both sound buttons sit at the same spot and call onSound, which shows the one matching the
	 * new state.
	 */
	private Button soundOnButton = null;
	private Button soundOffButton = null;
	/**
	 * MiscUtil entries pairing a special tile's sprite with the overlay drawn on it; updateSprite
	 * moves each overlay with its tile every frame, and resolveMatches drops a pair once its tile
	 * is named DEL.
	 */
	private ArrayList effectPairs = new ArrayList();
	/**
	 * GL-space point of the previous touch event; wyTouchesMoved measures each step from it and
	 * then overwrites it, so deltas are per event, not from the first touch.
	 */
	private float touchStartX = 0;
	private float touchStartY = 0;
	/**
	 * Screen position of the lower-left corner of cell (0, 0); tile sprites are anchored at their
	 * lower-left, so cell (x, y) sits at (10 + 77x, 72 + 77y), for example (395, 611) for the
	 * top-right cell (5, 7).
	 */
	private int boardOriginX = 10;
	private int boardOriginY = 72;
	/**
	 * Same values as the origin, but read only by wyTouchesMoved for the edges and half-cell
	 * triggers that decide when a dragged line wraps.
	 */
	private int boardMarginLeft = 10;
	private int boardMarginBottom = 72;
	private int cellWidth = 77;
	private int cellHeight = 77;
	/**
	 * Cell under the touch when a drag starts: touchCol is a first-index (x) value and touchRow a
	 * second-index (y) value; both stay fixed while dragMode is non-zero.
	 */
	private int touchCol = 0;
	private int touchRow = 0;
	/**
	 * Count of break, blast and lightning animations still playing; each start adds one and
	 * onAnimationEnded takes one off, refilling the board when it reaches zero. Touch handlers
	 * ignore input while it is above one.
	 */
	private int pendingAnimations = 0;
	/**
	 * Size of matchedCells when resolveMatches starts, before special effects add cells; dropTiles
	 * grants a random special when it is above three and then resets it to zero.
	 */
	private int matchCount = 0;
	/**
	 * Kind of each tile, an index into the image arrays, or -1 for a cell emptied by
	 * resolveMatches and not yet refilled.
	 */
	private int[][] tileTypes = null;
	/**
	 * Engine pointers of the tile sprites, resolved with Sprite.from_3; kept in step with
	 * tileTypes, so any shift of one array must shift the other the same way.
	 */
	private int[][] tileSprites = null;
	/**
	 * Copy of the dragged line's kinds taken when a drag starts, with -1 in every cell outside
	 * that line; wyTouchesEnded copies back only the non-negative entries.
	 */
	private int[][] dragBackupTypes = null;
	/**
	 * Scratch copy of the board for onSearch, rotated in place and reset by saveBoardSnapshot.
	 */
	private int[][] savedTypes = null;
	private int[][] savedSprites = null;
	/**
	 * rows is the size of the first index, laid out horizontally, and columns the size of the
	 * second, laid out vertically, so the board is 6 cells wide and 8 tall.
	 */
	private int rows = 6;
	private int columns = 8;
	/**
	 * How many leading entries of a levelTileKinds row the random pick can reach; the constructor
	 * sets it to 8, so all eight kinds can appear.
	 */
	private int kindCount = 7;
	/**
	 * 0 before a drag direction is chosen, 1 while a horizontal line (fixed y) is dragged, 2 while
	 * a vertical line (fixed x) is dragged.
	 */
	private int dragMode = 0;
	/**
	 * Number of tile drop moves still running; each MoveTo named DanB adds one and onStop removes
	 * one, and the match-and-refill pass runs when it reaches zero.
	 */
	private int pendingMoves = 0;
	private AtlasLabel scoreLabel = null;
	private AtlasLabel stepsLabel = null;
	private AtlasLabel targetLabel = null;
	private AtlasLabel comboLabel = null;
	private int score = 0;
	private int stepsLeft = 20;
	/**
	 * Placeholder; the constructor replaces it from the step count and the stage.
	 */
	private int targetScore = 8429;
	/**
	 * Pauses taken in this scene; an even count after a pause shows an ad.
	 */
	private int pauseCount = 0;
	/**
	 * True from a touch that starts inside the board until the touch ends; resolveMatches charges
	 * a step only while it is true, so cascades after refills are free.
	 */
	private Boolean touching = false;
	/**
	 * Set by markHint on the first hint found so onSearch stops testing further seeds; onSearch
	 * clears it at the end.
	 */
	private Boolean hasHint = false;
	/**
	 * Copy of the tile about to wrap, shown at the opposite end of the dragged line; parked at
	 * (-100, -100), off the screen, when not in use.
	 */
	private Sprite ghostSprite = null;
	private Sprite comboSprite = null;
	private Random random = new Random();
	/**
	 * TileSnapshot records of the dragged line's sprites, pixel positions, cells and kinds, used
	 * to put the line back when a drag makes no match.
	 */
	private ArrayList dragRecords = new ArrayList();
	/**
	 * Cells of every group of three or more found by updateHighlights, plus the cells special
	 * tiles add in resolveMatches; Point.x is the first index and Point.y the second. Each cell
	 * must appear once, because resolveMatches marks a cell -1 on its first visit and would then
	 * index the image arrays with -1.
	 */
	private ArrayList matchedCells = new ArrayList();
    /**
     * Normal, highlighted and breaking images, all indexed by tile kind 0 to 7.
     */
    private String[] tileImages = {"jewels01.png", "jewels02.png", "jewels03.png", "jewels04.png", "jewels05.png", "jewels06.png", "jewels07.png", "jewels08.png"};
    private String[] selectedTileImages = {"jewelssel01.png", "jewelssel02.png", "jewelssel03.png", "jewelssel04.png", "jewelssel05.png", "jewelssel06.png", "jewelssel07.png", "jewelssel08.png"};
    private String[] breakImages = {"donghua01.png", "donghua02.png", "donghua03.png", "donghua04.png", "donghua05.png", "donghua06.png", "donghua07.png", "donghua08.png"};
    /**
     * Starting steps, indexed [currentLevel - 1][level - 1]: six chapters of 13 stages, every
     * chapter using the same numbers.
     */
    private int[][] stepsPerLevel = {
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45},
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45},
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45},
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45},
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45},
    	{30, 35, 30, 25, 23, 24, 30, 32, 40, 31, 34, 40, 45}
    };
    /**
     * Maps a random index below kindCount to a tile kind, indexed by level - 1; every row is the
     * identity mapping.
     */
    private int[][] levelTileKinds = {
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7},
    	{0, 1, 2, 3, 4, 5, 6, 7}
    };
	/**
	 * Overlay panels added at z 100 and kept hidden until pausing, winning or failing.
	 */
	private ZhanTing pausePanel;
    private Win winPanel;
    private Failed failPanel;
	
	/**
	 * Builds the stage: derives steps and target, lays out the HUD and digit labels, drops in a
	 * full board, adds the hidden panels, starts the per-frame overlay update, tries to place one
	 * of each special and applies the stored sound setting. BigGuanKa.currentLevel and level must
	 * be valid before it runs.
	 */
	public MainScene() {
        tileTypes = new int[rows][columns];
        tileSprites = new int[rows][columns];
        dragBackupTypes = new int[rows][columns];
        savedTypes = new int[rows][columns];
        savedSprites = new int[rows][columns];
        // Example: chapter 1 stage 1 gives 30 steps and a target of 30 * 30 + 200 + 1000 = 2100;
        // stage 4 gives 25 steps and 25 * 25 + 1200 + 1000 = 2825; stage 5 gives 23 steps and 23 *
        // 30 + 1500 + 1000 = 3190.
        stepsLeft = stepsPerLevel[BigGuanKa.currentLevel - 1][level - 1];
        if (level > 3) {
            if (level % 2 == 0) {
                targetScore = (stepsLeft * 25) + (level * 300);
            } else {
                targetScore = (stepsLeft * 30) + (level * 300);
            }
        } else {
            targetScore = (stepsLeft * 30) + (level * 200);
        }
        if ((BigGuanKa.currentLevel % 2) == 1) {
            kindCount = 8;
        } else {
            kindCount = 8;
        }
        targetScore += 1000;
		// Enables wyTouchesBegan, wyTouchesMoved and wyTouchesEnded for this scene.
		setTouchEnabled(true);
		WYSize screenSize = Director.getInstance().getWindowSize();
		Sprite bg = Sprite.make(Texture2D.make("kuang.png"));
		bg.setPosition(screenSize.width / 2f, screenSize.height / 2f);
		addChild(bg, 15);
		bg.autoRelease();
		Sprite frame = Sprite.make(Texture2D.make("kuangbian.png"));
		frame.setPosition(screenSize.width / 2f, screenSize.height / 2f);
		addChild(frame, 7);
		frame.autoRelease();
		Sprite levelLabel = Sprite.make(Texture2D.make("levsp.png"));
		levelLabel.setPosition(100f, screenSize.height - 24f);
		addChild(levelLabel, 16);
        Sprite target = Sprite.make(Texture2D.make("targesp.png"));
        target.setPosition(310f, screenSize.height - 24f);
        addChild(target, 51);
        Sprite step = Sprite.make(Texture2D.make("stepsp.png"));
        step.setPosition(50f, screenSize.height - 80f);
        addChild(step, 51);
        // Created hidden, below and left of the screen centre; its digit label is placed just to
        // the right of it.
        comboSprite = Sprite.make(Texture2D.make("combo.png"));
        comboSprite.setPosition((screenSize.width / 2f) - 20f, (screenSize.height / 2f) - 100f);
        addChild(comboSprite, 16);
        comboSprite.setVisible(false);
        // Both sound buttons are hidden here and again by the sound check at the end, so only
        // onSound makes one visible.
        soundOnButton = Button.make(Sprite.make(Texture2D.make("music1.png")), Sprite.make(Texture2D.make("music2.png")), Sprite.make(Texture2D.make("music1.png")), Sprite.make(Texture2D.make("music1.png")), this, "onSound");
        soundOnButton.setPosition(40f, screenSize.height - 50f);
        addChild(soundOnButton, 51);
        soundOnButton.setVisible(false);
		soundOffButton = Button.make(Sprite.make(Texture2D.make("music3.png")), Sprite.make(Texture2D.make("music3.png")), Sprite.make(Texture2D.make("music3.png")), Sprite.make(Texture2D.make("music3.png")), this, "onSound");
        soundOffButton.setPosition(40f, screenSize.height - 50f);
        addChild(soundOffButton, 51);
        soundOffButton.setVisible(false);
        // The pause and hint buttons call onPause and onSearch by method name through the engine's
        // selector mechanism.
        Button pause = Button.make(Sprite.make(Texture2D.make("pause.png")), Sprite.make(Texture2D.make("pause2.png")), Sprite.make(Texture2D.make("pause.png")), Sprite.make(Texture2D.make("pause.png")), this, "onPause");
        pause.setPosition(26f, screenSize.height - 26f);
        addChild(pause, 51);
        Button search = Button.make(Sprite.make(Texture2D.make("search1.png")), Sprite.make(Texture2D.make("search2.png")), Sprite.make(Texture2D.make("search1.png")), Sprite.make(Texture2D.make("search1.png")), this, "onSearch");
        search.setPosition(screenSize.width - 50f, screenSize.height - 80f);
        addChild(search, 51);
        // Each CharMap maps a character code to its rectangle in a digit strip image: codes 48 to
        // 57 are '0' to '9' and 45 is '-', and the rectangles pass through resolveDp so they match
        // the scaled texture.
        CharMap scoreFont = CharMap.make();
        scoreFont.autoRelease();
        scoreFont.mapChar(WYRect.make(0f, 0f, ResolutionIndependent.resolveDp(26f), ResolutionIndependent.resolveDp(42f)), 48);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(31f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(42f)), 49);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(55f), 0f, ResolutionIndependent.resolveDp(27f), ResolutionIndependent.resolveDp(42f)), 50);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(84f), 0f, ResolutionIndependent.resolveDp(26f), ResolutionIndependent.resolveDp(42f)), 51);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112f), 0f, ResolutionIndependent.resolveDp(26f), ResolutionIndependent.resolveDp(42f)), 52);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(141f), 0f, ResolutionIndependent.resolveDp(25f), ResolutionIndependent.resolveDp(42f)), 53);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(169f), 0f, ResolutionIndependent.resolveDp(25f), ResolutionIndependent.resolveDp(42f)), 54);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(197f), 0f, ResolutionIndependent.resolveDp(25f), ResolutionIndependent.resolveDp(42f)), 55);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(224f), 0f, ResolutionIndependent.resolveDp(26f), ResolutionIndependent.resolveDp(42f)), 56);
        scoreFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(253f), 0f, ResolutionIndependent.resolveDp(25f), ResolutionIndependent.resolveDp(42f)), 57);
        // Anchored at its top-right corner, so the score grows leftwards from x 285.
        scoreLabel = AtlasLabel.make(String.valueOf(0), Texture2D.make("scorenumber.png"), scoreFont);
        scoreLabel.setAnchor(1f, 1f);
        scoreLabel.setPosition(285f, screenSize.height - 50f);
        addChild(scoreLabel, 51);
        CharMap targetFont = CharMap.make();
        targetFont.autoRelease();
        targetFont.mapChar(WYRect.make(0f, 0f, ResolutionIndependent.resolveDp(20f), ResolutionIndependent.resolveDp(29f)), 48);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(24f), 0f, ResolutionIndependent.resolveDp(13f), ResolutionIndependent.resolveDp(29f)), 49);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(45f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 50);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(66f), 0f, ResolutionIndependent.resolveDp(19f), ResolutionIndependent.resolveDp(29f)), 51);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(87f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(29f)), 52);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(108f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 53);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(129f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 54);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(151f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 55);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(171f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 56);
        targetFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(192f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 57);
        targetLabel = AtlasLabel.make(String.valueOf(targetScore), Texture2D.make("targenumber.png"), targetFont);
        targetLabel.setAnchor(0f, 0f);
        targetLabel.setPosition(380f, screenSize.height - 40f);
        addChild(targetLabel, 51);
        CharMap levelFont = CharMap.make();
        levelFont.autoRelease();
        levelFont.mapChar(WYRect.make(1f, 0f, ResolutionIndependent.resolveDp(9f), ResolutionIndependent.resolveDp(29f)), 45);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(10f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(29f)), 48);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(30f), 0f, ResolutionIndependent.resolveDp(12f), ResolutionIndependent.resolveDp(29f)), 49);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(48f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 50);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 51);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(91f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 52);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(112f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 53);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(134f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(29f)), 54);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(155f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 55);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(176f), 0f, ResolutionIndependent.resolveDp(18f), ResolutionIndependent.resolveDp(29f)), 56);
        levelFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(198f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(29f)), 57);
        // Shows chapter and stage as, for example, 2-5, using the '-' glyph mapped above.
        AtlasLabel levelDisplay = AtlasLabel.make((String.valueOf(String.valueOf(BigGuanKa.currentLevel)) + "-") + String.valueOf(level), Texture2D.make("gamelevnumber.png"), levelFont);
        levelDisplay.setAnchor(0f, 0f);
        levelDisplay.setPosition(130f, screenSize.height - 40f);
        addChild(levelDisplay, 51);
        CharMap stepsFont = CharMap.make();
        stepsFont.autoRelease();
        stepsFont.mapChar(WYRect.make(0f, 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 48);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(20f), 0f, ResolutionIndependent.resolveDp(12f), ResolutionIndependent.resolveDp(27f)), 49);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(38f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(27f)), 50);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(59f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 51);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(78f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(27f)), 52);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(98f), 0f, ResolutionIndependent.resolveDp(17f), ResolutionIndependent.resolveDp(27f)), 53);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(118f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 54);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 55);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(158f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 56);
        stepsFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(178f), 0f, ResolutionIndependent.resolveDp(16f), ResolutionIndependent.resolveDp(27f)), 57);
        stepsLabel = AtlasLabel.make(String.valueOf(stepsLeft), Texture2D.make("stepnumber.png"), stepsFont);
        stepsLabel.setAnchor(0f, 0f);
        stepsLabel.setPosition(48f, screenSize.height - 95f);
        addChild(stepsLabel, 51);
        CharMap comboFont = CharMap.make();
        comboFont.autoRelease();
        comboFont.mapChar(WYRect.make(0f, 0f, ResolutionIndependent.resolveDp(34f), ResolutionIndependent.resolveDp(50f)), 48);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(38f), 0f, ResolutionIndependent.resolveDp(22f), ResolutionIndependent.resolveDp(50f)), 49);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(70f), 0f, ResolutionIndependent.resolveDp(32f), ResolutionIndependent.resolveDp(50f)), 50);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(104f), 0f, ResolutionIndependent.resolveDp(32f), ResolutionIndependent.resolveDp(50f)), 51);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(138f), 0f, ResolutionIndependent.resolveDp(33f), ResolutionIndependent.resolveDp(50f)), 52);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(173f), 0f, ResolutionIndependent.resolveDp(32f), ResolutionIndependent.resolveDp(50f)), 53);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(207f), 0f, ResolutionIndependent.resolveDp(32f), ResolutionIndependent.resolveDp(50f)), 54);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(241f), 0f, ResolutionIndependent.resolveDp(33f), ResolutionIndependent.resolveDp(50f)), 55);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(276f), 0f, ResolutionIndependent.resolveDp(32f), ResolutionIndependent.resolveDp(50f)), 56);
        comboFont.mapChar(WYRect.make(ResolutionIndependent.resolveDp(310f), 0f, ResolutionIndependent.resolveDp(33f), ResolutionIndependent.resolveDp(50f)), 57);
        // Starts with the step count as its text but stays hidden.
        comboLabel = AtlasLabel.make(String.valueOf(stepsLeft), Texture2D.make("combonumber.png"), comboFont);
        comboLabel.setAnchor(0f, 0f);
        comboLabel.setPosition((comboSprite.getPositionX() + (comboSprite.getWidth() / 2f)) + 10f, comboSprite.getPositionY() - (comboSprite.getHeight() / 2f));
        addChild(comboLabel, 52);
        comboLabel.setVisible(false);
        // Created once and reused for every drag; its texture is replaced with the image of
        // whichever tile is wrapping.
        ghostSprite = Sprite.make(Texture2D.make("jewels01.png"));
        ghostSprite.setPosition(-100f, -100f);
        addChild(ghostSprite, 10);
        // fillBoard raises pendingMoves to 48, which blocks touches until every tile has landed
        // and onStop runs the first match pass.
        fillBoard();
        pausePanel = new ZhanTing(this);
        addChild(pausePanel, 100);
        pausePanel.setVisible(false);
        winPanel = new Win(this);
        addChild(winPanel, 100);
        winPanel.setVisible(false);
        failPanel = new Failed(this);
        addChild(failPanel, 100);
        failPanel.setVisible(false);
        // Calls updateSprite every frame to keep special overlays on their tiles.
        schedule(new TargetSelector(this, "updateSprite(float)", new Object[]{0f}));
        // Each call picks one random cell and does nothing if that cell already carries a special,
        // so the board can start with fewer than four specials, for example when two calls pick
        // the same cell.
        spawnColorClear();
        spawnVerticalBolt();
        spawnHorizontalBolt();
        spawnBomb();
        // A stored value of 0 or less means sound on at full volume; anything above means muted.
        if (PrefUtil.getIntPref("FuWenBaoPoSound", 0) <= 0) {
            soundOnButton.setVisible(false);
            soundOffButton.setVisible(false);
            AudioManager.setBackgroundVolume(1.0f);
            AudioManager.setEffectVolume(1.0f);
        } else {
            soundOnButton.setVisible(false);
            soundOffButton.setVisible(false);
            AudioManager.setBackgroundVolume(0.0f);
            AudioManager.setEffectVolume(0.0f);
        }
	}
	
	/**
	 * Rectangle of frame n in the 107-pixel strip used by break animations; the row argument does
	 * not move it, so bombFrame(3, 0) is x 321, y 0, 107 by 107.
	 */
	private static WYRect bombFrame(int frame, int row) {
        return WYRect.make(frame * bombFrameWidth, 0f * bombFrameHeight, bombFrameWidth, bombFrameHeight);
    }
	
	/**
	 * Plays a three-frame lightning beam over a whole line. With vertical false the tall beam
	 * stands over column x = dragDistance, e.g. at x 10 + 77 * 2 + 38 = 202 for column 2; with
	 * vertical true it is rotated 90 degrees to lie across row y = dragDistance.
	 */
	private void addLightningEffect(int dragDistance, Boolean vertical) {
        WYSize windowSize = Director.getInstance().getWindowSize();
        Texture2D boltTex = Texture2D.make("shandiantexiao.png");
        boltTex.autoRelease();
        Sprite bolt = Sprite.make(boltTex, WYRect.make(0f, 0f, boltEffectFrameWidth, boltEffectFrameHeight));
        bolt.autoRelease();
        if (!vertical) {
            bolt.setPosition((boardOriginX + (cellWidth * dragDistance)) + (cellWidth / 2), (windowSize.height / 2f) - 25f);
        } else {
            bolt.setPosition((windowSize.width / 2f) - 15f, (boardOriginY + (cellHeight * dragDistance)) + (cellHeight / 2));
            bolt.setRotation(90.0f);
        }
        addChild(bolt, 99);
        // Counts toward pendingAnimations so the refill waits for the beam; the animation's name
        // carries the sprite pointer, which onAnimationEnded parses to stop and remove the beam.
        pendingAnimations++;
        Animation anim = new Animation(0, 0f);
        anim.a(0.1f, new WYRect[]{boltEffectFrame(0, 0), boltEffectFrame(1, 0), boltEffectFrame(2, 0)});
        anim.setName(String.valueOf(bolt.getPointer()));
        anim.setCallback(this);
        anim.autoRelease();
        bolt.runAction((Action)Animate.make(anim).autoRelease());
    }
	
	/**
	 * Flood-fills from seed over cells of targetType in tileTypes, taking the four side neighbours
	 * that are in bounds; the list grows while the loop reads it, so every reached cell is
	 * expanded once. Groups of three or more cells, in any shape, are appended to matchedCells;
	 * smaller groups are dropped.
	 */
	private void collectMatches(Point seed, int targetType) {
        ArrayList connectedCells = new ArrayList();
        connectedCells.clear();
        connectedCells.add(seed);
        ArrayList newlyAdded = new ArrayList();
        ArrayList neighbors = new ArrayList();
        for (int i = 0; i < connectedCells.size(); i++) {
            Point current = (Point) connectedCells.get(i);
            newlyAdded.clear();
            neighbors.clear();
            Point right = new Point(current.x + 1, current.y);
            Point left = new Point(current.x - 1, current.y);
            Point top = new Point(current.x, current.y + 1);
            Point bottom = new Point(current.x, current.y - 1);
            neighbors.add(right);
            neighbors.add(left);
            neighbors.add(top);
            neighbors.add(bottom);
            Iterator iter = neighbors.iterator();
            while (iter.hasNext()) {
                Point neighbor = (Point) iter.next();
                // contains relies on Point.equals comparing x and y, so a cell already in the
                // group is not added twice.
                if (neighbor.x >= 0 && neighbor.x < rows && neighbor.y >= 0 && neighbor.y < columns && tileTypes[neighbor.x][neighbor.y] == targetType && !connectedCells.contains(neighbor)) {
                    newlyAdded.add(neighbor);
                }
            }
            if (newlyAdded.size() > 0) {
                connectedCells.addAll(newlyAdded);
            }
        }
        if (connectedCells.size() > 2) {
            matchedCells.addAll(connectedCells);
        }
    }
	
	/**
	 * Frame n of the 64.4-pixel bolt strip; the fractional width gives offsets such as 128.8 for
	 * frame 2.
	 */
	private static WYRect boltFrame(int frame, int row) {
        return WYRect.make(frame * boltFrameWidth, 0f * boltFrameHeight, boltFrameWidth, boltFrameHeight);
    }
	
	/**
	 * Shows a game ad on even stages only; the second argument is passed to the SDK unchanged.
	 */
	public static void showInterstitialAd() {
        if (level % 2 == 0) {
            SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
        }
    }
	
	/**
	 * Same flood fill as collectMatches but over savedTypes, the rotated copy of the board. A
	 * group of three or more sets hasHint and highlights the sprites in savedSprites at those
	 * cells, which are the tiles that would form the group after the trial shift, shown where they
	 * are now. Tag 999 lets updateHighlights restore them later.
	 */
	private void markHint(Point seed, int targetType) {
        ArrayList connectedCells = new ArrayList();
        connectedCells.clear();
        connectedCells.add(seed);
        ArrayList newlyAdded = new ArrayList();
        ArrayList neighbors = new ArrayList();
        for (int i = 0; i < connectedCells.size(); i++) {
            Point current = (Point) connectedCells.get(i);
            newlyAdded.clear();
            neighbors.clear();
            Point right = new Point(current.x + 1, current.y);
            Point left = new Point(current.x - 1, current.y);
            Point top = new Point(current.x, current.y + 1);
            Point bottom = new Point(current.x, current.y - 1);
            neighbors.add(right);
            neighbors.add(left);
            neighbors.add(top);
            neighbors.add(bottom);
            Iterator iter = neighbors.iterator();
            while (iter.hasNext()) {
                Point neighbor = (Point) iter.next();
                if (neighbor.x >= 0 && neighbor.x < rows && neighbor.y >= 0 && neighbor.y < columns && savedTypes[neighbor.x][neighbor.y] == targetType && !connectedCells.contains(neighbor)) {
                    newlyAdded.add(neighbor);
                }
            }
            if (newlyAdded.size() > 0) {
                connectedCells.addAll(newlyAdded);
            }
        }
        if (connectedCells.size() > 2) {
            hasHint = true;
            Iterator iter = connectedCells.iterator();
            while (iter.hasNext()) {
                Point cell = (Point) iter.next();
                Sprite tile = Sprite.from_3(savedSprites[cell.x][cell.y]);
                tile.setTexture(Texture2D.make(selectedTileImages[targetType]));
                tile.setScale(0.95f);
                tile.setTag(999);
            }
        }
    }
	
	/**
	 * Frame n of the 68 by 634 lightning beam strip used by addLightningEffect.
	 */
	private static WYRect boltEffectFrame(int frame, int row) {
        return WYRect.make(frame * boltEffectFrameWidth, 0f * boltEffectFrameHeight, boltEffectFrameWidth, boltEffectFrameHeight);
    }
	
	/**
	 * Creates a random tile for every cell, starts it 600 pixels above its slot and drops it with
	 * a bounce-eased move followed by a one-second hold at the slot. Only the drop move carries
	 * the DanB name and the callback, so onStop counts each landing; pendingMoves rises by one per
	 * tile, 48 in all.
	 */
	private void fillBoard() {
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                int targetX = boardOriginX + (cellWidth * x);
                int targetY = boardOriginY + (cellHeight * y);
                int randomIndex = Math.abs(random.nextInt(kindCount));
                int tileType = levelTileKinds[level-1][randomIndex];
                Sprite tile = Sprite.make(Texture2D.make(tileImages[tileType]));
                tile.setAnchor(0f, 0f);
                // An empty name marks a plain tile; the spawn methods only turn tiles with an
                // empty name into specials.
                tile.setName("");
                pendingMoves++;
                tile.setPosition((cellWidth * x) + boardOriginX, (cellHeight * y) + boardOriginY + 600);
                tile.autoRelease();
                addChild(tile, 10);
                tileTypes[x][y] = tileType;
                tileSprites[x][y] = tile.getPointer();
                IntervalAction drop = (MoveTo) MoveTo.make(1.0f, tile.getPositionX(), tile.getPositionY(), (float) targetX, (float) targetY).autoRelease();
                MoveTo settle = (MoveTo) MoveTo.make(1.0f, (float) targetX, (float) targetY, (float) targetX, (float) targetY).autoRelease();
                IntervalAction seq = (IntervalAction) Sequence.make(new IntervalAction[]{EaseBounceIn.make(drop), EaseBounceIn.make(settle)}).autoRelease();
                drop.setName("DanB");
                drop.setCallback(this);
                tile.runAction(seq);
            }
        }
    }
	
	/**
	 * Frame n of the 144-pixel colour-clear overlay strip.
	 */
	private static WYRect clearFrame(int frame, int row) {
        return WYRect.make(frame * clearFrameWidth, 0f * clearFrameHeight, clearFrameWidth, clearFrameHeight);
    }
	
	/**
	 * Recomputes matchedCells from scratch for the current tileTypes and shows the result: matched
	 * tiles get the highlighted image at 95% scale and tag 999, and tagged tiles outside any group
	 * go back to the normal image at full size. Cells already in matchedCells are not used as
	 * seeds again, which keeps each group from being added twice.
	 */
	private void updateHighlights() {
        matchedCells.clear();
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                Sprite tile = Sprite.from_3(tileSprites[x][y]);
                // Stops any running action on every tile, including drop moves, so callers run it
                // only when no tile should still be moving.
                tile.stopAllActions();
                int typeAt = tileTypes[x][y];
                if (!matchedCells.contains(new Point(x, y))) {
                    collectMatches(new Point(x, y), typeAt);
                }
            }
        }
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                if (matchedCells.contains(new Point(x, y))) {
                    Sprite tile = Sprite.from_3(tileSprites[x][y]);
                    tile.setTexture(Texture2D.make(selectedTileImages[tileTypes[x][y]]));
                    tile.setScale(0.95f);
                    tile.setTag(999);
                } else {
                    Sprite tile = Sprite.from_3(tileSprites[x][y]);
                    if (tile.getTag() == 999) {
                        tile.setTexture(Texture2D.make(tileImages[tileTypes[x][y]]));
                        tile.setScale(1f);
                    }
                }
            }
        }
    }
	
	/**
	 * Frame n of the 286 by 288 bomb blast strip.
	 */
	private static WYRect blastFrame(int frame, int row) {
        return WYRect.make(frame * blastFrameWidth, 0f * blastFrameHeight, blastFrameWidth, blastFrameHeight);
    }
	
	/**
	 * Clears every cell in matchedCells: specials among the first matchCount cells add more cells,
	 * overlays of cleared specials are removed, and each cleared cell scores 10, is marked -1 and
	 * plays a break animation. The -1 cells stay for dropTiles, which onStop calls at once and
	 * onAnimationEnded calls when the animations finish.
	 */
	private void resolveMatches() {
        Boolean cleared = false;
        matchCount = matchedCells.size();
        // The bound is the size before any special adds cells, so cells added below are cleared
        // but not checked for their own special in this pass.
        for (int i = 0; i < matchCount; i++) {
            Point cell = (Point) matchedCells.get(i);
            Sprite tile = Sprite.from_3(tileSprites[cell.x][cell.y]);
            // A colour-clear tile adds every cell on the board of the same kind as itself.
            if (tile.getName().contains("ZHOUWEI")) {
                AudioManager.playEffect(R.raw.xuanzhongbiaoqing);
                for (int x = 0; x < rows; x++) {
                    for (int y = 0; y < columns; y++) {
                        if (tileTypes[cell.x][cell.y] == tileTypes[x][y]) {
                            Point matchCell = new Point(x, y);
                            Sprite matchTile = Sprite.from_3(tileSprites[x][y]);
                            if (!matchedCells.contains(matchCell)) {
                                matchedCells.add(new Point(x, y));
                            }
                        }
                    }
                }
            }
            // Clears the whole horizontal line at this y and lays the rotated beam across it.
            if (tile.getName().contains("HENGXIAO")) {
                AudioManager.playEffect(R.raw.kill);
                addLightningEffect(cell.y, true);
                for (int x = 0; x < rows; x++) {
                    Point matchCell = new Point(x, cell.y);
                    Sprite matchTile = Sprite.from_3(tileSprites[x][cell.y]);
                    if (!matchedCells.contains(matchCell)) {
                        matchedCells.add(new Point(x, cell.y));
                    }
                }
            }
            // Clears the whole vertical line at this x under an upright beam.
            if (tile.getName().contains("SHUXIAO")) {
                AudioManager.playEffect(R.raw.kill);
                addLightningEffect(cell.x, false);
                for (int y = 0; y < columns; y++) {
                    Point matchCell = new Point(cell.x, y);
                    Sprite matchTile = Sprite.from_3(tileSprites[cell.x][y]);
                    if (!matchedCells.contains(matchCell)) {
                        matchedCells.add(new Point(cell.x, y));
                    }
                }
            }
            // Bomb: plays a 13-frame blast at 0.08 s per frame at the cell centre, counted in
            // pendingAnimations so the refill waits for it.
            if (tile.getName().contains("ZADAN")) {
                AudioManager.playEffect(R.raw.fire);
                int bombX = cell.x;
                int bombY = cell.y;
                WYSize windowSize = Director.getInstance().getWindowSize();
                Texture2D blastTex = Texture2D.make("baozadonghua.png");
                blastTex.autoRelease();
                Sprite blast = Sprite.make(blastTex, WYRect.make(0f, 0f, blastFrameWidth, blastFrameHeight));
                blast.autoRelease();
                // Centre of the cell: origin plus index times 77 plus 38, e.g. (48, 110) for cell
                // (0, 0).
                blast.setPosition((float) ((boardOriginX + (bombX * cellWidth)) + (cellWidth / 2)), (float) ((boardOriginY + (bombY * cellHeight)) + (cellHeight / 2)));
                addChild(blast, 11);
                pendingAnimations++;
                Animation anim = new Animation(0, 0f);
                anim.a(0.08f, new WYRect[]{blastFrame(0, 0), blastFrame(1, 0), blastFrame(2, 0), blastFrame(3, 0), blastFrame(4, 0), blastFrame(5, 0), blastFrame(6, 0), blastFrame(7, 0), blastFrame(8, 0), blastFrame(9, 0), blastFrame(10, 0), blastFrame(11, 0), blastFrame(12, 0)});
                anim.setName(String.valueOf(blast.getPointer()));
                anim.setCallback(this);
                anim.autoRelease();
                blast.runAction((Action)Animate.make(anim).autoRelease());
                // the bomb clears the eight surrounding cells
                ArrayList neighbors = new ArrayList();
                neighbors.add(new Point(cell.x - 1, cell.y));
                neighbors.add(new Point(cell.x + 1, cell.y));
                neighbors.add(new Point(cell.x, cell.y - 1));
                neighbors.add(new Point(cell.x, cell.y + 1));
                neighbors.add(new Point(cell.x + 1, cell.y + 1));
                neighbors.add(new Point(cell.x - 1, cell.y + 1));
                neighbors.add(new Point(cell.x + 1, cell.y - 1));
                neighbors.add(new Point(cell.x - 1, cell.y - 1));
                Iterator iter = neighbors.iterator();
                while (iter.hasNext()) {
                    Point neighbor = (Point) iter.next();
                    // Neighbours off the board are skipped, so a bomb in a corner adds only three
                    // cells.
                    if (neighbor.x >= 0 && neighbor.y >= 0 && neighbor.x < rows && neighbor.y < columns) {
                        Point matchCell = new Point(neighbor.x, neighbor.y);
                        Sprite matchTile = Sprite.from_3(tileSprites[neighbor.x][neighbor.y]);
                        if (!matchedCells.contains(matchCell)) {
                            matchedCells.add(new Point(neighbor.x, neighbor.y));
                        }
                    }
                }
            }
        }
        // first stays true only when every cleared tile had an empty name, that is, no special was
        // involved; then a group of three or more plays the plain match sound. Every cleared tile
        // is then named DEL so the overlay cleanup below can find it.
        Boolean first = true;
        Iterator iter = matchedCells.iterator();
        while (iter.hasNext()) {
            Point cell = (Point) iter.next();
            Sprite tile = Sprite.from_3(tileSprites[cell.x][cell.y]);
            if (tile.getName().length() > 0) {
                first = false;
            }
            tile.setName("DEL");
        }
        if (first && matchedCells.size() > 2) {
            AudioManager.playEffect(R.raw.ao);
        }
        // Overlays are removed first and their indices collected, then the pairs are removed after
        // the loop, since the list is not changed while it is being iterated.
        ArrayList removeIndices = new ArrayList();
        Iterator pairIter = effectPairs.iterator();
        int pairIndex = -1;
        while (pairIter.hasNext()) {
            pairIndex++;
            MiscUtil pair = (MiscUtil) pairIter.next();
            if (pair.tile.getName().contains("DEL")) {
                removeChild(pair.overlay, true);
                removeIndices.add(pairIndex);
            }
        }
        int totalRemoved = 0;
        Iterator indexIter = removeIndices.iterator();
        while (indexIter.hasNext()) {
            int idx = ((Integer) indexIter.next()).intValue();
            // Each earlier removal shifts later entries down by one, hence idx - totalRemoved:
            // indices 1 and 3 remove positions 1 and then 2. The int argument selects removal by
            // index, not by object.
            effectPairs.remove(idx-totalRemoved);
            totalRemoved++;
        }
        removeIndices.clear();
        iter = matchedCells.iterator();
        while (iter.hasNext()) {
            Point cell = (Point) iter.next();
            int tileTypeAt = tileTypes[cell.x][cell.y];
            // -1 marks the cell empty for dropTiles and for the touch handlers, which stop early
            // on any empty cell.
            tileTypes[cell.x][cell.y] = -1;
            removeChild(Sprite.from_3(tileSprites[cell.x][cell.y]), true);
            // 10 points per cleared cell, so a plain three-tile group adds 30.
            score += 10;
            scoreLabel.setText(String.valueOf(score));
            cleared = true;
            int spawnX = cell.x;
            int spawnY = cell.y;
            pendingAnimations++;
            Texture2D breakTex = Texture2D.make(breakImages[tileTypeAt]);
            breakTex.autoRelease();
            Sprite breakSprite = Sprite.make(breakTex, WYRect.make(0f, 0f, bombFrameWidth, bombFrameHeight));
            // The 107-pixel break sprite is centred slightly inside the cell: for cell (0, 0) it
            // sits at x 10 + 53.5 - 14 = 49.5 and y 72 + 53.5 - 10 = 115.5.
            breakSprite.setPosition(((boardOriginX + (cellWidth * spawnX)) + (bombFrameWidth / 2f)) - 14f, ((boardOriginY + (cellHeight * spawnY)) + (bombFrameHeight / 2f)) - 10f);
            breakSprite.autoRelease();
            addChild(breakSprite, 55);
            Animation anim = new Animation(0, 0f);
            anim.a(0.05f, new WYRect[]{bombFrame(0, 0), bombFrame(1, 0), bombFrame(2, 0), bombFrame(3, 0), bombFrame(4, 0), bombFrame(5, 0), bombFrame(6, 0), bombFrame(7, 0), bombFrame(8, 0), bombFrame(9, 0)});
            anim.setName(String.valueOf(breakSprite.getPointer()));
            anim.setCallback(this);
            anim.autoRelease();
            breakSprite.runAction((Action)Animate.make(anim).autoRelease());
        }
        int total = matchedCells.size();
        // A step is charged only for a player's drag that cleared something, and not below zero;
        // refill cascades run with touching false and cost nothing.
        if (cleared && touching && stepsLeft > 0) {
            stepsLeft--;
            stepsLabel.setText(String.valueOf(stepsLeft));
        }
    }
	
	/**
	 * Refills every -1 cell by moving each tile above it down one cell and spawning a new random
	 * tile in the top cell, each with the same drop and hold moves as fillBoard. Each column is
	 * scanned from the top down, so when an empty cell is handled every cell above it has already
	 * been refilled and holds a real sprite. Each moved or new tile raises pendingMoves, which
	 * hands control back to onStop.
	 */
	private void dropTiles() {
        for (int x = rows - 1; x >= 0; x--) {
            for (int y = columns - 1; y >= 0; y--) {
                if (tileTypes[x][y] < 0) {
                    // fromY == columns is one past the top and means spawn a new tile rather than
                    // move one.
                    for (int fromY = y + 1; fromY < columns + 1; fromY++) {
                        // The landing slot is the cell just below fromY, the one the tile moves
                        // into.
                        int landX = boardOriginX + (cellWidth * x);
                        int landY = boardOriginY + (cellHeight * (fromY - 1));
                        if (fromY < columns) {
                            Sprite tile = Sprite.from_3(tileSprites[x][fromY]);
                            tileTypes[x][fromY - 1] = tileTypes[x][fromY];
                            // The vacated cell is empty only briefly; the next pass of this loop
                            // fills it from above, or the spawn branch fills the top cell.
                            tileTypes[x][fromY] = -1;
                            tileSprites[x][fromY - 1] = tileSprites[x][fromY];
                            tileSprites[x][fromY] = 0;
                            pendingMoves++;
                            IntervalAction drop = (MoveTo) MoveTo.make(1.0f, tile.getPositionX(), tile.getPositionY(), (float) landX, (float) landY).autoRelease();
                            MoveTo settle = (MoveTo) MoveTo.make(1.0f, (float) landX, (float) landY, (float) landX, (float) landY).autoRelease();
                            IntervalAction seq = (IntervalAction) Sequence.make(new IntervalAction[]{EaseBounceIn.make(drop), EaseBounceIn.make(settle)}).autoRelease();
                            drop.setName("DanB");
                            drop.setCallback(this);
                            tile.runAction(seq);
                        } else {
                            // top cell: spawn a new tile above the board
                            int randomIndex = Math.abs(random.nextInt(kindCount));
                            int tileType = levelTileKinds[level-1][randomIndex];
                            Sprite tile = Sprite.make(Texture2D.make(tileImages[tileType]));
                            tile.setAnchor(0f, 0f);
                            tile.setName("");
                            // New tiles start at y 850, above the top row at 611, and fall into
                            // the top cell.
                            tile.setPosition((float) landX, 850f);
                            tile.autoRelease();
                            addChild(tile, 10);
                            pendingMoves++;
                            tileTypes[x][fromY - 1] = tileType;
                            tileSprites[x][fromY - 1] = tile.getPointer();
                            IntervalAction drop = (MoveTo) MoveTo.make(1.0f, tile.getPositionX(), tile.getPositionY(), (float) landX, (float) landY).autoRelease();
                            MoveTo settle = (MoveTo) MoveTo.make(1.0f, (float) landX, (float) landY, (float) landX, (float) landY).autoRelease();
                            IntervalAction seq = (IntervalAction) Sequence.make(new IntervalAction[]{EaseBounceIn.make(drop), EaseBounceIn.make(settle)}).autoRelease();
                            drop.setName("DanB");
                            drop.setCallback(this);
                            tile.runAction(seq);
                        }
                    }
                }
            }
        }
        // Four or more cells matched before specials earn one random special of the four kinds;
        // the spawn may pick a cell that already has one and then adds nothing.
        if (matchCount > 3) {
            int roll = random.nextInt(4);
            if (roll == 0) {
                spawnColorClear();
            }
            if (roll == 1) {
                spawnHorizontalBolt();
            }
            if (roll == 2) {
                spawnVerticalBolt();
            }
            if (roll == 3) {
                spawnBomb();
            }
            matchCount = 0;
        }
    }
	
	/**
	 * Builds a fresh 11-frame bolt animation with no callback; the bolt overlays loop it with
	 * RepeatForever, so it is not counted in pendingAnimations.
	 */
	private Animate createBoltAnimate() {
        Animation anim = new Animation(0, 0f);
        anim.a(0.1f, new WYRect[]{boltFrame(0, 0), boltFrame(1, 0), boltFrame(2, 0), boltFrame(3, 0), boltFrame(4, 0), boltFrame(5, 0), boltFrame(6, 0), boltFrame(7, 0), boltFrame(8, 0), boltFrame(9, 0), boltFrame(10, 0)});
        anim.autoRelease();
        return (Animate) Animate.make(anim).autoRelease();
    }
	
	/**
	 * Copies the live board into the scratch arrays used by onSearch and markHint.
	 */
	private void saveBoardSnapshot() {
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                savedTypes[x][y] = tileTypes[x][y];
                savedSprites[x][y] = tileSprites[x][y];
            }
        }
    }
	
	/**
	 * Turns a random plain tile into a colour-clear special: names it ZHOUWEI for resolveMatches,
	 * adds a looping 11-frame overlay at z 9, under the tiles at z 10, and pairs it with the tile
	 * so updateSprite keeps it in place. A tile that already has a name is left alone and no other
	 * cell is tried.
	 */
	private void spawnColorClear() {
        int randomX = random.nextInt(rows);
        int randomY = random.nextInt(columns);
        Sprite tile = Sprite.from_3(tileSprites[randomX][randomY]);
        Sprite target = Sprite.from_3(tileSprites[randomX][randomY]);
        if (target.getName().length() <= 0) {
            target.setName("ZHOUWEI");
            target.autoRelease();
            Texture2D clearTex = Texture2D.make("tongsexiaochu.png");
            clearTex.autoRelease();
            Sprite clearSprite = Sprite.make(clearTex, WYRect.make(0f, 0f, clearFrameWidth, clearFrameHeight));
            clearSprite.autoRelease();
            clearSprite.setPosition((float) ((boardOriginX + (randomX * cellWidth)) + (cellWidth / 2)), (float) ((boardOriginY + (randomY * cellHeight)) + (cellHeight / 2)));
            addChild(clearSprite, 9);
            Animation anim = new Animation(0, 0f);
            anim.a(0.1f, new WYRect[]{clearFrame(0, 0), clearFrame(1, 0), clearFrame(2, 0), clearFrame(3, 0), clearFrame(4, 0), clearFrame(5, 0), clearFrame(6, 0), clearFrame(7, 0), clearFrame(8, 0), clearFrame(9, 0), clearFrame(10, 0)});
            anim.autoRelease();
            clearSprite.runAction((Action) RepeatForever.make((Animate) Animate.make(anim).autoRelease()).autoRelease());
            MiscUtil pair = new MiscUtil();
            pair.tile = tile;
            pair.overlay = clearSprite;
            effectPairs.add(pair);
        }
    }
	
	/**
	 * Same pattern as spawnColorClear with the name ZADAN and a still bomb image at z 11, above
	 * the tiles.
	 */
	private void spawnBomb() {
        int randomX = random.nextInt(rows);
        int randomY = random.nextInt(columns);
        Sprite tile = Sprite.from_3(tileSprites[randomX][randomY]);
        Sprite target = Sprite.from_3(tileSprites[randomX][randomY]);
        if (target.getName().length() <= 0) {
            target.setName("ZADAN");
            target.autoRelease();
            Sprite bomb = Sprite.make(Texture2D.make("zhadandaoju.png"));
            bomb.autoRelease();
            bomb.setPosition((float) ((boardOriginX + (randomX * cellWidth)) + (cellWidth / 2)), (float) ((boardOriginY + (randomY * cellHeight)) + (cellHeight / 2)));
            addChild(bomb, 11);
            MiscUtil pair = new MiscUtil();
            pair.tile = tile;
            pair.overlay = bomb;
            effectPairs.add(pair);
        }
    }
	
	/**
	 * Names the tile SHUXIAO, which clears its vertical line; the looping bolt overlay stands
	 * upright.
	 */
	private void spawnVerticalBolt() {
        int randomX = random.nextInt(rows);
        int randomY = random.nextInt(columns);
        Sprite tile = Sprite.from_3(tileSprites[randomX][randomY]);
        Sprite target = Sprite.from_3(tileSprites[randomX][randomY]);
        if (target.getName().length() <= 0) {
            target.setName("SHUXIAO");
            target.autoRelease();
            Texture2D boltTex = Texture2D.make("shandiandaoju.png");
            boltTex.autoRelease();
            Sprite bolt = Sprite.make(boltTex, WYRect.make(0f, 0f, boltFrameWidth, boltFrameHeight));
            bolt.autoRelease();
            bolt.setPosition((float) ((boardOriginX + (randomX * cellWidth)) + (cellWidth / 2)), (float) ((boardOriginY + (randomY * cellHeight)) + (cellHeight / 2)));
            addChild(bolt, 11);
            bolt.runAction((Action) RepeatForever.make(createBoltAnimate()).autoRelease());
            MiscUtil pair = new MiscUtil();
            pair.tile = tile;
            pair.overlay = bolt;
            effectPairs.add(pair);
        }
    }
	
	/**
	 * Names the tile HENGXIAO, which clears its horizontal line; the overlay is the same bolt
	 * rotated 90 degrees.
	 */
	private void spawnHorizontalBolt() {
        int randomX = random.nextInt(rows);
        int randomY = random.nextInt(columns);
        Sprite tile = Sprite.from_3(tileSprites[randomX][randomY]);
        Sprite target = Sprite.from_3(tileSprites[randomX][randomY]);
        if (target.getName().length() <= 0) {
            target.setName("HENGXIAO");
            target.autoRelease();
            Texture2D boltTex = Texture2D.make("shandiandaoju.png");
            boltTex.autoRelease();
            Sprite bolt = Sprite.make(boltTex, WYRect.make(0f, 0f, boltFrameWidth, boltFrameHeight));
            bolt.autoRelease();
            bolt.setPosition((float) ((boardOriginX + (randomX * cellWidth)) + (cellWidth / 2)), (float) ((boardOriginY + (randomY * cellHeight)) + (cellHeight / 2)));
            bolt.setRotation(90.0f);
            addChild(bolt, 11);
            bolt.runAction((Action) RepeatForever.make(createBoltAnimate()).autoRelease());
            MiscUtil pair = new MiscUtil();
            pair.tile = tile;
            pair.overlay = bolt;
            effectPairs.add(pair);
        }
    }
	
	/**
	 * Shows an ad when pauseCount is even, the same parity onPause uses.
	 */
	public final void showPauseAd() {
        if (pauseCount % 2 == 0) {
            SDK.showGameAd((Activity) Director.getInstance().getContext(), 1);
        }
    }
	
	/**
	 * Called when a break, blast or lightning animation ends. The animation's name holds the
	 * pointer of the sprite playing it, so that sprite can be found, stopped and removed; the
	 * counter is lowered before the check so the last animation triggers the refill.
	 */
	@Override
	public void onAnimationEnded(int animationId) {
        // Integer.valueOf parses the decimal pointer string set with setName when the animation
        // was built.
        Sprite tile = Sprite.from_3(Integer.valueOf(Animation.from(animationId).getName()).intValue());
        tile.stopAllActions();
        pendingAnimations--;
        // The refill starts only after the last break, blast or lightning animation counted in
        // pendingAnimations has ended.
        if (pendingAnimations <= 0) {
            dropTiles();
        }
        removeChild(tile, true);
    }
	
	/**
	 * Frame changes need no handling, but the callback interface requires the method.
	 */
	@Override
	public void onAnimationFrameChanged(int animationPointer, int frameIndex) {
    }
	
	/**
	 * Ignored while already paused; otherwise pauses, counts the pause and shows the panel. The ad
	 * on even counts is posted to the Android UI thread with runOnUiThread, so the 2nd and 4th
	 * pause show one and the 1st and 3rd do not.
	 */
	public void onPause() {
        if (!paused) {
            paused = true;
            pauseCount++;
            if (pauseCount % 2 == 0) {
                ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        SDK.showGameAd((Activity)Director.getInstance().getContext(), 0);
                    }
                });
            }
            pausePanel.setVisible(true);
            pausePanel.showButtons();
        }
    }
	
	/**
	 * The hint costs a step even when no hint is found, and running out of steps here shows the
	 * failure panel. It only works while no tiles are breaking or falling and the game is not paused.
	 */
	public void onSearch() {
        // Both counters at zero means no tile is falling and no effect is playing, so tileTypes
        // holds no -1 cells to test.
        if (pendingMoves <= 0 && pendingAnimations <= 0 && !paused) {
            int x;
            int y;
            // rotate each column and then each row of a copy of the board until a match is found and highlighted
            saveBoardSnapshot();
            // First pass: for each x, rotate savedTypes[x] and savedSprites[x] by one cell toward
            // index 0, eight times in all, so [a,b,c,d,e,f,g,h] becomes [b,c,d,e,f,g,h,a]; after
            // each rotation every cell of that line seeds markHint until a hint is found. The
            // eighth rotation brings the line back, and the snapshot is reset anyway before the
            // next x.
            x = 0;
            while (x < rows) {
                y = 0;
                while (y < columns) {
                    // The value at index 0 is held aside and written to the last index after the
                    // others shift down.
                    int firstType = savedTypes[x][0];
                    int firstSprite = savedSprites[x][0];
                    for (int i = 0; i < columns; i++) {
                        if (i < columns - 1) {
                            savedTypes[x][i] = savedTypes[x][i + 1];
                            savedSprites[x][i] = savedSprites[x][i + 1];
                        } else {
                            savedTypes[x][i] = firstType;
                            savedSprites[x][i] = firstSprite;
                        }
                    }
                    for (int j = 0; j < columns; j++) {
                        if (!hasHint) {
                            markHint(new Point(x, j), savedTypes[x][j]);
                        }
                    }
                    y++;
                }
                saveBoardSnapshot();
                x++;
            }
            // Second pass does the same along the first index: each line at fixed y is rotated six
            // times, one cell per turn, toward index 0.
            saveBoardSnapshot();
            y = 0;
            while (y < columns) {
                x = 0;
                while (x < rows) {
                    int firstType = savedTypes[0][y];
                    int firstSprite = savedSprites[0][y];
                    for (int i = 0; i < rows; i++) {
                        if (i < rows - 1) {
                            savedTypes[i][y] = savedTypes[i + 1][y];
                            savedSprites[i][y] = savedSprites[i + 1][y];
                        } else {
                            savedTypes[i][y] = firstType;
                            savedSprites[i][y] = firstSprite;
                        }
                    }
                    for (int j = 0; j < rows; j++) {
                        if (!hasHint) {
                            markHint(new Point(j, y), savedTypes[j][y]);
                        }
                    }
                    x++;
                }
                saveBoardSnapshot();
                y++;
            }
            // Cleared so the next search starts fresh. Highlighted tiles keep the hint look until
            // updateHighlights next resets tagged tiles outside any group.
            hasHint = false;
            stepsLeft--;
            stepsLabel.setText(String.valueOf(stepsLeft));
            // The result is handled here rather than in onStop, since no tile drop is running to
            // reach it.
            if (stepsLeft == 0) {
                paused = true;
                AudioManager.playEffect(R.raw.guaguale);
                // The ad for even stages goes through the UI thread as in the other result paths.
                failPanel.setScores(targetScore, score);
                ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Activity context = (Activity)Director.getInstance().getContext();
                        if (level % 2 == 0) {
                            SDK.showGameAd(context, 0);
                        }
                    }
                });
                failPanel.setVisible(true);
                failPanel.showButtons();
            }
        }
    }
	
	/**
	 * Flips the stored preference: from 0 or below it stores 1, mutes music and effects and shows
	 * the off button; otherwise it stores 0, restores full volume and shows the on button.
	 */
	public void onSound() {
        if (PrefUtil.getIntPref("FuWenBaoPoSound", 0) <= 0) {
            PrefUtil.setIntPref("FuWenBaoPoSound", 1);
            soundOnButton.setVisible(false);
            soundOffButton.setVisible(true);
            AudioManager.setBackgroundVolume(0.0f);
            AudioManager.setEffectVolume(0.0f);
        } else {
            PrefUtil.setIntPref("FuWenBaoPoSound", 0);
            soundOnButton.setVisible(true);
            soundOffButton.setVisible(false);
            AudioManager.setBackgroundVolume(1.0f);
            AudioManager.setEffectVolume(1.0f);
        }
    }
	
	/**
	 * Action starts need no handling.
	 */
	@Override
	public void onStart(int actionTag) {
	}
	
	/**
	 * Called when an action with this scene as callback stops; actionTag is the pointer of the
	 * MoveTo, whose name tells which kind of move ended.
	 */
	@Override
	public void onStop(int actionTag) {
        MoveTo move = MoveTo.from_2(actionTag);
        String name = move.getName();
        // A tile finished falling. When the last one lands the board is settled: find groups,
        // clear them and refill at once. If that refill starts new drops, pendingMoves is above
        // zero again and the result checks below wait until those land.
        if (name.contains("DanB")) {
            pendingMoves--;
            if (pendingMoves <= 0) {
                updateHighlights();
                resolveMatches();
                dropTiles();
                // The shown win panel keeps this from firing twice. A pause taken while the last
                // tiles fell gives way to the result.
                if (score >= targetScore && !winPanel.isVisible() && pendingMoves <= 0) {
                    paused = true;
                    pausePanel.setVisible(false);
                    // Leftover steps add 100 each, after the win test and before stars. Example:
                    // target 2100 and score 2150 with 5 steps left gives 2650; bronze 2300, silver
                    // 2600 and gold 3100 then give 2 stars.
                    score += stepsLeft * 100;
                    int bronze = targetScore + 200;
                    int silver = targetScore + 500;
                    int gold = targetScore + 1000;
                    int stars = 0;
                    // A win below bronze still gets 0 stars; each band is half-open, so exactly
                    // 2600 in the example counts as 2 stars.
                    if (score >= targetScore && score < bronze) {
                        stars = 0;
                    }
                    if (score >= bronze && score < silver) {
                        stars = 1;
                    }
                    if (score >= silver && score < gold) {
                        stars = 2;
                    }
                    if (score >= gold) {
                        stars = 3;
                    }
                    // Finishing stage 12 sets a flag keyed by the next chapter times 100, e.g.
                    // FuWenBigLev300 after chapter 2, if it still reads 0.
                    if (level == 12) {
                        String bigKey = "FuWenBigLev" + String.valueOf((BigGuanKa.currentLevel + 1) * 100);
                        if (PrefUtil.getIntPref(bigKey, 0) == 0) {
                            PrefUtil.setIntPref(bigKey, 1);
                        }
                    }
                    // Stars for this stage are stored under chapter * 100 + stage, e.g.
                    // GuoDongLinkXing205 for chapter 2 stage 5, and replaced only by a higher
                    // count.
                    String keyStar = "GuoDongLinkXing" + String.valueOf((BigGuanKa.currentLevel * 100) + level);
                    if (PrefUtil.getIntPref(keyStar, 0) == 0) {
                        PrefUtil.setIntPref(keyStar, stars);
                    } else if (PrefUtil.getIntPref(keyStar, 0) < stars) {
                        PrefUtil.setIntPref(keyStar, stars);
                    }
                    // Writes 0 under the next stage's key when it reads 0; a stored non-zero value
                    // stays as it is.
                    String nextKey = "GuoDongLinkXing" + String.valueOf(((BigGuanKa.currentLevel * 100) + level) + 1);
                    if (PrefUtil.getIntPref(nextKey, 0) == 0) {
                        PrefUtil.setIntPref(nextKey, 0);
                    }
                    if (level == 12) {
                        String bigKey = "FuWenBigLev" + String.valueOf((BigGuanKa.currentLevel + 1) * 100);
                        if (PrefUtil.getIntPref(bigKey, 0) == 0) {
                            PrefUtil.setIntPref(bigKey, 1);
                        }
                    }
                    // Plays the result sound, passes stars and the final score to the panel, then
                    // shows it.
                    AudioManager.playEffect(R.raw.tia);
                    winPanel.showResult(stars, score);
                    ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Activity context = (Activity)Director.getInstance().getContext();
                            if (level % 2 == 0) {
                                SDK.showGameAd(context, 0);
                            }
                        }
                    });
                    winPanel.setVisible(true);
                    winPanel.popInButtons();
                } else if (stepsLeft == 0 && pendingMoves <= 0) {
                    paused = true;
                    pausePanel.setVisible(false);
                    AudioManager.playEffect(R.raw.guaguale);
                    failPanel.setScores(targetScore, score);
                    ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            Activity context = (Activity)Director.getInstance().getContext();
                            if (level % 2 == 0) {
                                SDK.showGameAd(context, 0);
                            }
                        }
                    });
                    failPanel.setVisible(true);
                    failPanel.showButtons();
                }
            }
        }
        // Moves named FenDongHua carry a sprite pointer as their tag; that sprite is removed when
        // the move stops.
        if (name.contains("FenDongHua")) {
            removeChild(Sprite.from_3(move.getTag()), true);
        }
        // The hyphen keeps this name from matching the FenDongHua check; here the tagged sprite is
        // hidden, not removed, and the local shadows the comboSprite field.
        if (name.contains("Fen-DongHuaCom")) {
            Sprite comboSprite = Sprite.from_3(move.getTag());
            comboSprite.setVisible(false);
        }
        // Same for a label pointer, hidden when its move stops; the local shadows the comboLabel
        // field.
        if (name.contains("Fen-DongHuaLb")) {
            AtlasLabel comboLabel = AtlasLabel.from_2(move.getTag());
            comboLabel.setVisible(false);
        }
    }
	
	/**
	 * Per-step action updates are not used.
	 */
	@Override
	public void onUpdate(int actionTag, float delta) {
	}
	
	/**
	 * Tiles are anchored at their lower-left in fillBoard and dropTiles, so adding half the tile's
	 * width and height gives its centre. Because this runs each frame, overlays follow their tiles
	 * through drags, wraps and drops.
	 */
	public void updateSprite(float delta) {
        // keep each overlay centered on the tile it belongs to
        Iterator iter = effectPairs.iterator();
        while (iter.hasNext()) {
            MiscUtil pair = (MiscUtil) iter.next();
            Sprite tile = pair.tile;
            Sprite overlay = pair.overlay;
            float centerX = tile.getPositionX() + tile.getWidth() / 2.0f;
            float positionY = tile.getPositionY();
            overlay.setPosition(centerX, tile.getHeight() / 2.0f + positionY);
        }
    }
	
	/**
	 * The back key toggles the pause panel while no win or fail panel shows.
	 * Returning true for every key means this scene consumes all key presses.
	 */
	@Override
	public boolean wyKeyDown(KeyEvent keyEvent) {
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && !winPanel.isVisible() && !failPanel.isVisible()) {
            // Resuming hides the pause panel and clears paused; the panel's buttons are left as
            // they are.
            if (paused) {
                paused = false;
                pausePanel.setVisible(false);
                ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Director.getInstance().getContext();
                    }
                });
            } else {
                // Pausing repeats the steps of onPause, including the even-count ad.
                paused = true;
                pauseCount++;
                if (pauseCount % 2 == 0) {
                    ((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            SDK.showGameAd((Activity)Director.getInstance().getContext(), 0);
                        }
                    });
                }
                pausePanel.setVisible(true);
                pausePanel.showButtons();
            }
        }
        return true;
    }
	
	@Override
	public boolean wyTouchesBegan(MotionEvent motionEvent) {
        // Returning false while paused leaves the touch unconsumed by this scene; every other path
        // returns true.
        if (paused) {
            return false;
        }
        // One animation still playing is tolerated; with two or more, or any tile falling, the
        // touch is taken but no drag is armed.
        if (pendingAnimations > 1) {
            return true;
        }
        if (pendingMoves > 0) {
            return true;
        }
        WYPoint touchPoint = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        // Cell from the GL-space point by integer division: x 100 gives (100 - 10) / 77 = 1.16,
        // cell 1. The cast truncates toward zero, so a point up to one cell left of or below the
        // board, e.g. x 5 giving -0.06, still counts as cell 0.
        int targetX = (int) ((touchPoint.x - ((float) boardOriginX)) / ((float) cellWidth));
        int targetY = (int) ((touchPoint.y - ((float) boardOriginY)) / ((float) cellHeight));
        if (targetX >= 0 && targetX < rows && targetY >= 0 && targetY < columns) {
            touchStartX = touchPoint.x;
            touchStartY = touchPoint.y;
            // Only a touch that maps into the board arms the drag; wyTouchesMoved ignores movement
            // until touching is true.
            touching = true;
        }
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                // Stops at the first empty cell; the result is true either way.
                if (tileTypes[x][y] < 0) {
                    return true;
                }
                int expectedX = (cellWidth * x) + boardOriginX;
                int expectedY = (cellHeight * y) + boardOriginY;
                Sprite tile = Sprite.from_3(tileSprites[x][y]);
                tile.isRunning();
                if (expectedX == tile.getPositionX()) {
                    tile.getPositionY();
                }
            }
        }
        return true;
    }
	
	@Override
	public boolean wyTouchesEnded(MotionEvent motionEvent) {
        // Same busy checks as at touch start; when they hold, the release is taken without
        // resetting touching or dragMode.
        if (pendingAnimations > 1) {
            return true;
        }
        if (pendingMoves > 0) {
            return true;
        }
        // dragMode 0 means no line moved, so there is nothing to settle or undo.
        if (dragMode > 0) {
            int x;
            int y;
            for (x = 0; x < rows; x++) {
                for (y = 0; y < columns; y++) {
                    // An empty cell returns here, before touching and dragMode are reset at the
                    // end.
                    if (tileTypes[x][y] < 0) {
                        return true;
                    }
                    int expectedX = (cellWidth * x) + boardOriginX;
                    int expectedY = (cellHeight * y) + boardOriginY;
                    Sprite tile = Sprite.from_3(tileSprites[x][y]);
                    tile.isRunning();
                    if (expectedX == tile.getPositionX()) {
                        tile.getPositionY();
                    }
                }
            }
            // collectMatches adds only groups of three or more, so this is true only when the last
            // updateHighlights found no group at all.
            if (matchedCells.size() < 2) {
                // no match: restore the dragged line
                x = 0;
                while (x < rows) {
                    for (y = 0; y < columns; y++) {
                        // dragBackupTypes holds -1 outside the dragged line, so only that line's
                        // kinds are copied back; the records then restore each sprite's pointer,
                        // kind and pixel position, undoing any wraps.
                        if (dragBackupTypes[x][y] >= 0) {
                            tileTypes[x][y] = dragBackupTypes[x][y];
                        }
                    }
                    x++;
                }
                Iterator iter = dragRecords.iterator();
                while (iter.hasNext()) {
                    TileSnapshot record = (TileSnapshot) iter.next();
                    Sprite tile = Sprite.from_3(record.spriteId);
                    tile.setPosition(record.x, record.y);
                    tileTypes[record.row][record.col] = record.kind;
                    tileSprites[record.row][record.col] = tile.getPointer();
                    tile.autoRelease();
                }
                ghostSprite.setPosition(-100f, -100f);
            } else {
                // A match: snap every tile to its grid slot, since dragged tiles stop part-way
                // between cells.
                for (x = 0; x < rows; x++) {
                    for (y = 0; y < columns; y++) {
                        Sprite tile = Sprite.from_3(tileSprites[x][y]);
                        tile.setPosition((float) ((cellWidth * x) + boardOriginX), (float) ((cellHeight * y) + boardOriginY));
                    }
                }
                ghostSprite.setPosition(-100f, -100f);
            }
            // With no group matchedCells is empty, so this clears nothing and charges no step;
            // with a group it clears it, and touching is still true here, so one step is charged.
            // The refill follows when the break animations end.
            resolveMatches();
        }
        // Ends the gesture; the next drag must start with a new touch inside the board.
        touching = false;
        dragMode = 0;
        return true;
    }
	
	@Override
	public boolean wyTouchesMoved(MotionEvent motionEvent) {
        // Only a touch that began inside the board can drag.
        if (!touching) {
            return true;
        }
        WYPoint touchPoint = Director.getInstance().convertToGL(motionEvent.getX(), motionEvent.getY());
        for (int x = 0; x < rows; x++) {
            for (int y = 0; y < columns; y++) {
                // An empty cell means a refill is pending, so movement is ignored.
                if (tileTypes[x][y] < 0) {
                    return true;
                }
                int expectedX = (cellWidth * x) + boardOriginX;
                int expectedY = (cellHeight * y) + boardOriginY;
                Sprite tile = Sprite.from_3(tileSprites[x][y]);
                tile.isRunning();
                if (expectedX == tile.getPositionX()) {
                    tile.getPositionY();
                }
            }
        }
        if (pendingAnimations > 1) {
            return true;
        }
        if (pendingMoves > 0) {
            return true;
        }
        // The cell under the finger is read from the current point until a direction is chosen,
        // then stays fixed for the rest of the drag.
        if (dragMode == 0) {
            touchCol = (int) ((touchPoint.x - ((float) boardOriginX)) / ((float) cellWidth));
            touchRow = (int) ((touchPoint.y - ((float) boardOriginY)) / ((float) cellHeight));
        }
        // touchCol is tested against rows and touchRow against columns because they are
        // first-index and second-index values.
        if (touchCol < 0 || touchCol >= rows || touchRow < 0 || touchRow >= columns) {
            return true;
        }
        // Positive deltaX means the finger moved left since the last event and positive deltaY
        // that it moved down; tiles move by minus the delta. When both magnitudes are equal,
        // neither branch below picks a direction and the event only refreshes highlights.
        float deltaX = touchStartX - touchPoint.x;
        float deltaY = touchStartY - touchPoint.y;
        // the first movement decides whether a row (1) or a column (2) is dragged
        if (Math.abs(deltaX) > Math.abs(deltaY) && dragMode == 0) {
            // Horizontal drag: records every tile in the line at y == touchRow for undo and marks
            // all other cells -1 in the backup.
            dragMode = 1;
            dragRecords.clear();
            for (int x = 0; x < rows; x++) {
                for (int y = 0; y < columns; y++) {
                    if (y == touchRow) {
                        dragBackupTypes[x][y] = tileTypes[x][y];
                        Sprite tile = Sprite.from_3(tileSprites[x][y]);
                        TileSnapshot record = new TileSnapshot();
                        record.spriteId = tile.getPointer();
                        record.x = tile.getPositionX();
                        record.y = tile.getPositionY();
                        record.row = x;
                        record.col = y;
                        record.kind = tileTypes[x][y];
                        dragRecords.add(record);
                        tile.autoRelease();
                    } else {
                        dragBackupTypes[x][y] = -1;
                    }
                }
            }
        } else if (Math.abs(deltaX) < Math.abs(deltaY) && dragMode == 0) {
            // Vertical drag: same records for the line at x == touchCol.
            dragMode = 2;
            dragRecords.clear();
            for (int x = 0; x < rows; x++) {
                for (int y = 0; y < columns; y++) {
                    if (x == touchCol) {
                        dragBackupTypes[x][y] = tileTypes[x][y];
                        Sprite tile = Sprite.from_3(tileSprites[x][y]);
                        TileSnapshot record = new TileSnapshot();
                        record.spriteId = tile.getPointer();
                        record.x = tile.getPositionX();
                        record.y = tile.getPositionY();
                        record.row = x;
                        record.col = y;
                        record.kind = tileTypes[x][y];
                        dragRecords.add(record);
                        tile.autoRelease();
                    } else {
                        dragBackupTypes[x][y] = -1;
                    }
                }
            }
        }
        // Moves every tile in the line, and the ghost, by the same step.
        if (dragMode == 1) {
            for (int x = 0; x < rows; x++) {
                Sprite tile = Sprite.from_3(tileSprites[x][touchRow]);
                tile.setPosition(tile.getPositionX() - deltaX, tile.getPositionY());
                tile.autoRelease();
            }
            ghostSprite.setPosition(ghostSprite.getPositionX() - deltaX, ghostSprite.getPositionY());
            Sprite firstTile = Sprite.from_3(tileSprites[0][touchRow]);
            firstTile.autoRelease();
            Sprite secondTile = Sprite.from_3(tileSprites[1][touchRow]);
            secondTile.autoRelease();
            Sprite lastTile = Sprite.from_3(tileSprites[rows - 1][touchRow]);
            lastTile.autoRelease();
            Sprite lastSecondTile = Sprite.from_3(tileSprites[rows - 2][touchRow]);
            lastSecondTile.autoRelease();
            // First tile pushed past the left edge while moving left: the ghost takes its image
            // one cell right of the last tile, so the line looks continuous.
            if (firstTile.getPositionX() < ((float) (boardMarginLeft + (cellWidth * 0))) && deltaX > 0f) {
                ghostSprite.setTexture(firstTile.getTexture());
                ghostSprite.setAnchor(0f, 0f);
                ghostSprite.setName("");
                ghostSprite.setPosition(lastTile.getPositionX() + ((float) cellWidth), lastTile.getPositionY());
                // Trigger is half a cell left of the second tile's slot: 10 + 77 - 38 = 49. When
                // the second tile crosses it, the first tile is more than half a cell off the
                // board and wraps.
                int triggerX = (boardMarginLeft + (cellWidth * 1)) - (cellWidth / 2);
                if (secondTile.getPositionX() < ((float) triggerX)) {
                    // wrap the first tile of the row around to the end
                    Sprite wrapSprite = Sprite.from_3(tileSprites[0][touchRow]);
                    int wrapType = tileTypes[0][touchRow];
                    // Shifts both arrays one cell toward index 0 and puts the wrapped sprite and
                    // kind at the end; by the last index, index rows - 2 already holds the former
                    // last tile, so the wrapped sprite goes one cell right of it and the ghost one
                    // cell left of the new first tile.
                    for (int i = 0; i < rows; i++) {
                        if (i < rows - 1) {
                            tileSprites[i][touchRow] = tileSprites[i + 1][touchRow];
                            tileTypes[i][touchRow] = tileTypes[i + 1][touchRow];
                        } else {
                            firstTile = Sprite.from_3(tileSprites[0][touchRow]);
                            firstTile.autoRelease();
                            lastSecondTile = Sprite.from_3(tileSprites[rows - 2][touchRow]);
                            lastSecondTile.autoRelease();
                            tileSprites[i][touchRow] = wrapSprite.getPointer();
                            tileTypes[i][touchRow] = wrapType;
                            wrapSprite.setPosition(lastSecondTile.getPositionX() + ((float) cellWidth), lastSecondTile.getPositionY());
                            ghostSprite.setPosition(firstTile.getPositionX() - ((float) cellWidth), firstTile.getPositionY());
                        }
                    }
                }
            } else if (lastTile.getPositionX() > ((float) (boardMarginLeft + (cellWidth * (rows - 1)))) && deltaX < 0f) {
                ghostSprite.setTexture(lastTile.getTexture());
                ghostSprite.setAnchor(0f, 0f);
                ghostSprite.setName("");
                ghostSprite.setPosition(firstTile.getPositionX() - ((float) cellWidth), firstTile.getPositionY());
                // Trigger is half a cell right of the second-to-last slot: 10 + 77 * 4 + 38 = 356.
                int triggerX = (boardMarginLeft + (cellWidth * (rows - 2))) + (cellWidth / 2);
                if (lastSecondTile.getPositionX() > ((float) triggerX)) {
                    Sprite wrapSprite = Sprite.from_3(tileSprites[rows - 1][touchRow]);
                    int wrapType = tileTypes[rows - 1][touchRow];
                    // Shifts toward the last index; the wrapped sprite goes one cell left of the
                    // new second tile and the ghost one cell right of the new last tile.
                    for (int i = rows - 1; i >= 0; i--) {
                        if (i > 0) {
                            tileSprites[i][touchRow] = tileSprites[i - 1][touchRow];
                            tileTypes[i][touchRow] = tileTypes[i - 1][touchRow];
                        } else {
                            lastTile = Sprite.from_3(tileSprites[rows - 1][touchRow]);
                            lastTile.autoRelease();
                            secondTile = Sprite.from_3(tileSprites[1][touchRow]);
                            secondTile.autoRelease();
                            tileSprites[i][touchRow] = wrapSprite.getPointer();
                            tileTypes[i][touchRow] = wrapType;
                            wrapSprite.setPosition(secondTile.getPositionX() - ((float) cellWidth), secondTile.getPositionY());
                            ghostSprite.setPosition(lastTile.getPositionX() + ((float) cellWidth), lastTile.getPositionY());
                        }
                    }
                }
            }
        } else if (dragMode == 2) {
            // Vertical line: the same scheme using y, the bottom margin and cellHeight.
            for (int y = 0; y < columns; y++) {
                Sprite tile = Sprite.from_3(tileSprites[touchCol][y]);
                tile.setPosition(tile.getPositionX(), tile.getPositionY() - deltaY);
            }
            ghostSprite.setPosition(ghostSprite.getPositionX(), ghostSprite.getPositionY() - deltaY);
            Sprite lastTile = Sprite.from_3(tileSprites[touchCol][columns - 1]);
            lastTile.autoRelease();
            Sprite secondLastTile = Sprite.from_3(tileSprites[touchCol][columns - 2]);
            secondLastTile.autoRelease();
            Sprite firstTile = Sprite.from_3(tileSprites[touchCol][0]);
            firstTile.autoRelease();
            Sprite secondTile = Sprite.from_3(tileSprites[touchCol][1]);
            secondTile.autoRelease();
            // Moving down past the bottom edge at y 72; the trigger for the second tile is 72 + 77
            // - 38 = 111.
            if (firstTile.getPositionY() < ((float) (boardMarginBottom + (cellHeight * 0))) && deltaY > 0f) {
                ghostSprite.setTexture(firstTile.getTexture());
                ghostSprite.setAnchor(0f, 0f);
                ghostSprite.setName("");
                ghostSprite.setPosition(lastTile.getPositionX(), lastTile.getPositionY() + ((float) cellHeight));
                int triggerY = (boardMarginBottom + (cellHeight * 1)) - (cellHeight / 2);
                if (secondTile.getPositionY() < ((float) triggerY)) {
                    Sprite wrapSprite = Sprite.from_3(tileSprites[touchCol][0]);
                    int wrapType = tileTypes[touchCol][0];
                    for (int i = 0; i < columns; i++) {
                        if (i < columns - 1) {
                            tileSprites[touchCol][i] = tileSprites[touchCol][i + 1];
                            tileTypes[touchCol][i] = tileTypes[touchCol][i + 1];
                        } else {
                            firstTile = Sprite.from_3(tileSprites[touchCol][0]);
                            firstTile.autoRelease();
                            secondLastTile = Sprite.from_3(tileSprites[touchCol][columns - 2]);
                            secondLastTile.autoRelease();
                            tileSprites[touchCol][i] = wrapSprite.getPointer();
                            tileTypes[touchCol][i] = wrapType;
                            wrapSprite.setPosition(secondLastTile.getPositionX(), secondLastTile.getPositionY() + ((float) cellHeight));
                            ghostSprite.setPosition(firstTile.getPositionX(), firstTile.getPositionY() - ((float) cellHeight));
                        }
                    }
                }
            } else if (lastTile.getPositionY() > ((float) (boardMarginBottom + (cellHeight * (columns - 1)))) && deltaY < 0f) {
                ghostSprite.setTexture(lastTile.getTexture());
                ghostSprite.setAnchor(0f, 0f);
                ghostSprite.setName("");
                ghostSprite.setPosition(firstTile.getPositionX(), firstTile.getPositionY() - ((float) cellHeight));
                int triggerY = (boardMarginBottom + (cellHeight * (columns - 2))) + (cellHeight / 2);
                if (secondLastTile.getPositionY() > ((float) triggerY)) {
                    Sprite wrapSprite = Sprite.from_3(tileSprites[touchCol][columns - 1]);
                    int wrapType = tileTypes[touchCol][columns - 1];
                    for (int i = columns - 1; i >= 0; i--) {
                        if (i > 0) {
                            tileSprites[touchCol][i] = tileSprites[touchCol][i - 1];
                            tileTypes[touchCol][i] = tileTypes[touchCol][i - 1];
                        } else {
                            lastTile = Sprite.from_3(tileSprites[touchCol][columns - 1]);
                            lastTile.autoRelease();
                            tileSprites[touchCol][i] = wrapSprite.getPointer();
                            tileTypes[touchCol][i] = wrapType;
                            // Here the wrapped sprite takes the ghost's spot, one cell below the
                            // old first tile, and the ghost moves one cell above the new last
                            // tile.
                            wrapSprite.setPosition(ghostSprite.getPositionX(), ghostSprite.getPositionY());
                            ghostSprite.setPosition(lastTile.getPositionX(), lastTile.getPositionY() + ((float) cellHeight));
                        }
                    }
                }
            }
        }
        // Reruns group detection on the shifted tileTypes so possible matches glow during the
        // drag, and leaves the matchedCells that wyTouchesEnded relies on. The start point then
        // moves to this event so the next delta is incremental.
        updateHighlights();
        touchStartX = touchPoint.x;
        touchStartY = touchPoint.y;
        return true;
    }
}
