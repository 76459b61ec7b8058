/*
 * Runs the main play screen of a tile-based tower game. It lays out an 11x11 map area beside a
 * side panel of stats, key counts and tool buttons, draws the floor and turns direction input into
 * moves. moveHero reads the tile one step away and dispatches on its kind to walking, stairs,
 * fights, pickups, doors, NPC events, equipment or shops. moveHeroTo records the hero's new cell
 * and runs step-on events, and triggerMonsterEvent runs floor events keyed on a monster and on
 * which cells have become road. A floor change takes two steps: loadFloor stores the target and
 * schedules this object as a task, then run reads the map into mapCache and places the hero. Game
 * state is shared through GameUtil.player and GameUtil.inventory, and restoreSave rebuilds it from
 * a byte file in a fixed field order.
 */
package com.ss.magicTower;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ss.magicTower.a.FadeOutAnimation;
import com.ss.magicTower.a.ItemPickupAnimation;
import com.ss.magicTower.a.MoveAnimation;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.event.AttackDefenseBlessing;
import com.ss.magicTower.event.BlueKeyPurchase;
import com.ss.magicTower.event.BlueKeyShop;
import com.ss.magicTower.event.BlueKeyShop2;
import com.ss.magicTower.event.BossEncounter;
import com.ss.magicTower.event.BossEncounter2;
import com.ss.magicTower.event.BuyEarthquakeAxisEvent;
import com.ss.magicTower.event.BuyLifeEvent;
import com.ss.magicTower.event.DarkRoadEvent;
import com.ss.magicTower.event.DarkTribeBattle;
import com.ss.magicTower.event.EscapeNotice;
import com.ss.magicTower.event.FinalBossDialog;
import com.ss.magicTower.event.FishBlockEvent;
import com.ss.magicTower.event.BossDialogEvent;
import com.ss.magicTower.event.Floor35Passage;
import com.ss.magicTower.event.GoldGift;
import com.ss.magicTower.event.HintEvent;
import com.ss.magicTower.event.HolyWaterGift;
import com.ss.magicTower.event.KeyBundleShop;
import com.ss.magicTower.event.LordQuest;
import com.ss.magicTower.event.MonsterHandbookOffer;
import com.ss.magicTower.event.NoOpEvent;
import com.ss.magicTower.event.PrisonerRescue;
import com.ss.magicTower.event.RedKeyShop;
import com.ss.magicTower.event.ScriptedEvent;
import com.ss.magicTower.event.ShopUtils;
import com.ss.magicTower.event.SpecialRoomCheck;
import com.ss.magicTower.event.StoryScript;
import com.ss.magicTower.event.TowerLayoutSetup;
import com.ss.magicTower.event.VoidEventA;
import com.ss.magicTower.event.VoidEventB;
import com.ss.magicTower.event.VoidEventC;
import com.ss.magicTower.event.YellowKeyPurchase;
import com.ss.magicTower.event.YellowKeySeller;
import com.ss.magicTower.event.YellowKeyShop;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.EquipTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.Inventory;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.RoadTile;
import com.ss.magicTower.model.ShopTile;
import com.ss.magicTower.model.StairTile;
import com.ss.magicTower.model.Tile;
import com.ss.magicTower.model.WallTile;
import com.ui.manager.BitmapCache;
import com.ui.manager.TextStyle;
import com.ui.manager.GameActivity;
import com.ui.manager.ImageWidget;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.MessageToast;
import com.ui.manager.Scene;
import com.ui.manager.GameView;
import com.ui.manager.WrappedText;
import com.ui.manager.Widget;
import com.ss.util.ObjectList;
import com.ss.util.SoundManager;
import com.ss.util.Task;
import com.ss.util.TaskScheduler;
import com.ss.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Singleton scene that also acts as its own scheduler task: shouldRun and run carry out a queued
 * floor load while running is true, and the rest of the class handles input, drawing and floor
 * events.
 */
public final class MagicTowerScreen extends Scene implements Task {

	/**
	 * loadState value for normal play; update releases the direction pad on every frame whose
	 * loadState differs from this one.
	 */
	static final int LS_PLAY = 1;
	/**
	 * loadState value set by loadFloor; run does its work only in this state and then returns to
	 * LS_PLAY.
	 */
	static final int LS_LOAD = 2;

	/**
	 * Created lazily by getInstance; resumeClock checks it for null so it can be called before the
	 * screen exists.
	 */
	private static MagicTowerScreen instance;

	/**
	 * Backs shouldRun; loadFloor sets it to true and cancelLoad clears it, either from run after a
	 * load or from onHide.
	 */
	public boolean running;
	/**
	 * Map now on screen, the same object as mapCache[floor] once run has finished; tiles are
	 * indexed [row][column], and edits made here stay in the cache, so a floor revisited later
	 * shows them.
	 */
	public MapLoader currentMap;
	/**
	 * Index of the current map; run and restoreSave set it, and every floor-specific event switch
	 * in this class reads it.
	 */
	public int floor;
	/**
	 * Lowest floor index loaded since restart; restartGame sets it to Integer.MAX_VALUE so the
	 * first load replaces it, and restoreSave reads it back with maxFloor.
	 */
	public int minFloor;
	/**
	 * Highest floor index loaded; with minFloor it bounds the range of cache entries that
	 * restoreSave reads.
	 */
	public int maxFloor;
	/**
	 * Pending load parameters written by loadFloor and read by run; startX or startY of -1 means
	 * use the map's own arrival cell.
	 */
	public int mapIndex;
	public boolean goingUp;
	public int startX;
	public int startY;
	/**
	 * Time in milliseconds at which the last floor load was queued.
	 */
	public long loadTime;
	public int loadState;
	/**
	 * heroDrawX and heroDrawY are the pixels the hero is drawn at, heroTargetX and heroTargetY the
	 * pixels of its grid cell; update moves the first pair toward the second, and moveHero ignores
	 * input until they are equal.
	 */
	public int heroDrawX;
	public int heroDrawY;
	public int heroTargetX;
	public int heroTargetY;
	/**
	 * Total play time in milliseconds, grown by update from the gap between frames.
	 */
	public long playTime;
	/**
	 * Whole seconds last written to timeLabel, so the label text changes only when a new second is
	 * reached.
	 */
	public long lastShownSeconds;
	/**
	 * Timestamp of the previous update; resumeClock, restartGame and restoreSave reset it to now
	 * so the gap before them is not added to playTime.
	 */
	public long lastFrameTime;

	/**
	 * Shared road tile that drawChildren paints under every cell before the real tiles, so any
	 * cell shows a floor beneath whatever tile sits on it.
	 */
	public final RoadTile roadTile = new RoadTile((byte) 0);
	// item ids shown by the tool buttons, in the same order as toolButtons
	public int[] slotIds = { 19, 20, 21, 8, 9, 10, 11, 12, 14, 17, 18, 7, 13, 15, 22 };
	/**
	 * One slot per map index 0 to 50; loadFloor rejects any other index.
	 */
	public MapLoader[] mapCache;
	/**
	 * Map area in logical pixels; with a logical height of 480 and 40-pixel tiles the margin is
	 * (480 - 440) / 2 = 20, giving the rectangle (20, 20, 460, 460).
	 */
	public Rect mapRect;
	/**
	 * Everything to the right of the map, from mapRect.right to the screen's right edge.
	 */
	public Rect infoRect;
	/**
	 * Toast used by showMessage; it starts hidden and is placed near the bottom centre of the map
	 * each time it is shown.
	 */
	public MessageToast messageBox;
	public AnimatedBlock floorLabel;
	public WrappedText timeLabel;

	public Widget btnMonsters;
	public Widget btnFloorMenu;
	public Widget btnChatLog;
	public Widget btnDownFloor;
	public Widget btnUpFloor;
	public Widget btnSweep;
	public Widget btnAreaAttack;
	public Widget btnMirror;
	public Widget btnPickaxe;
	public Widget btnEarthquake;
	public Widget btnHolyLight;
	public Widget btnCross;
	public Widget btnDragonDagger;
	public Widget btnLuckyCoin;
	public Widget btnPotion;
	/**
	 * Same order as slotIds: refreshStats and addSprite match a button to its item id by sharing
	 * the array index.
	 */
	public Widget[] toolButtons;

	public WrappedText hpLabel;
	public WrappedText attackLabel;
	public WrappedText defenseLabel;
	public WrappedText goldLabel;
	public Widget goodsIcon0;
	public WrappedText goodsCount0;
	public Widget goodsIcon1;
	public WrappedText goodsCount1;
	public Widget goodsIcon2;
	public WrappedText goodsCount2;
	/**
	 * On-screen direction control; release is called on every floor change and whenever loadState
	 * is not LS_PLAY.
	 */
	public DirectionPad directionPad;
	/**
	 * Touch-planned path drawn over the map; reset clears it when a step event, stairs, a load or
	 * a touch outside it ends the planned walk.
	 */
	public PathSelector pathOverlay;

	/**
	 * Built once through getInstance; most widgets are added with setEnabled(false), and
	 * refreshStats later enables each tool button only while its buff is held.
	 */
	private MagicTowerScreen() {
		final int screenWidth = GameView.getLogicalWidth();
		final int screenHeight = GameView.getLogicalHeight();
		// 51 slots, matching the index range that loadFloor checks.
		mapCache = new MapLoader[51];
		// the 11x11 map is centred vertically, the same margin is kept on the left
		int margin = (screenHeight - GameUtil.tileHeight * 11) >> 1;
		// The left margin reuses the vertical one; with 40-pixel tiles and a margin of 20 the map
		// spans x 20 to 460.
		mapRect = new Rect(margin, margin, GameUtil.tileWidth * 11 + margin, screenHeight - margin);
		// The info panel starts where the map ends and runs to the full screen width and height.
		infoRect = new Rect(mapRect.right, 0, screenWidth, screenHeight);
		// The toast width is two thirds of the map width, for example 293 pixels for a 440-pixel
		// map.
		messageBox = new MessageToast(this, mapRect.width() * 2 / 3);
		messageBox.setEnabled(false);
		messageBox.visible = false;
		addChild(messageBox);
		floorLabel = new AnimatedBlock(
				this, 
				-1, 
				TextStyle.forSize(TextStyle.captionSize), 
				true, 
				false, 
				1);
		// The text is set before positioning because the next call reads floorLabel.height to
		// place the label.
		updateFloorLabel();
		floorLabel.setEnabled(false);
		// The label's x is the screen's right edge and its bottom sits 2 pixels above the map's
		// bottom.
		floorLabel.setPosition(
				screenWidth, 
				mapRect.bottom - floorLabel.height - 2);
		addChild(floorLabel);
		timeLabel = new WrappedText(
				this, 
				"0秒", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0);
		timeLabel.setEnabled(false);
		// The time label starts at the map's right edge with its bottom aligned to the map's
		// bottom.
		timeLabel.setPosition(mapRect.right,
				mapRect.bottom - timeLabel.height);
		addChild(timeLabel);

		// tool buttons
		btnMonsters = new GoodsIcon(this, 19);
		// Each GoodsIcon takes the item id it shows; these ids must stay in step with slotIds at
		// the same index.
		btnFloorMenu = new GoodsIcon(this, 20);
		btnChatLog = new GoodsIcon(this, 21);
		
		btnDownFloor = new GoodsIcon(this, 8);
		btnUpFloor = new GoodsIcon(this, 9);
		btnSweep = new GoodsIcon(this, 10);
		btnAreaAttack = new GoodsIcon(this, 11);
		btnMirror = new GoodsIcon(this, 12);
		btnPickaxe = new GoodsIcon(this, 14);
		btnEarthquake = new GoodsIcon(this, 17);
		btnHolyLight = new GoodsIcon(this, 18);
		btnCross = new GoodsIcon(this, 7);
		btnDragonDagger = new GoodsIcon(this, 13);
		btnLuckyCoin = new GoodsIcon(this, 15);
		btnPotion = new GoodsIcon(this, 22);
		
		// Order matters: refreshStats enables toolButtons[i] from slotIds[i], and addSprite flies
		// an item to toolButtons[i] when slotIds[i] matches its id.
		toolButtons = new Widget[] { 
				btnMonsters, 
				btnFloorMenu, 
			    btnChatLog, 
			    btnDownFloor, 
			    btnUpFloor, 
				btnSweep, 
				btnAreaAttack, 
				btnMirror, 
				btnPickaxe, 
				btnEarthquake, 
				btnHolyLight, 
				btnCross, 
				btnDragonDagger, 
				btnLuckyCoin, 
				btnPotion
		};

		// position buttons
		int xPad = TextStyle.captionSize >> 1;
		// Layout starts half a caption size right of the map and half a tile below its top; xPad
		// is used as both the column and the row gap.
		int showX = mapRect.right + (TextStyle.captionSize >> 1);
		int showY = mapRect.top + (GameUtil.tileHeight >> 1);
		int col = 0;
		// With a caption size of 20 the gap is 10; after each fifth button, or when the next would
		// not fit, the row wraps, so the 15 buttons take at least three rows.
		for (int i = 0; i < toolButtons.length; ++i) {
			Widget button = toolButtons[i];
			button.setEnabled(false);
			addChild(button);
			button.setPosition(showX, showY);
			showX = button.right + xPad;
			col++;
			// wrap to the next row when the width runs out or after 5 buttons
			if (showX >= screenWidth - button.width - 10 || col % 5 == 0) {
				// Wrapping returns to the row's starting x and moves down by one button height
				// plus the gap.
				showX = (TextStyle.captionSize >> 1) + mapRect.right;
				showY += button.height + xPad;
				col = 0;
			}
		}
		hpLabel = new WrappedText(
				this, 
				"生命 1000", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0xFFCFDB0D, 
				4, 
				4, 
				0);
		hpLabel.setEnabled(false);
		// The stat labels stack below the last tool button, each separated by half a caption size.
		hpLabel.setPosition(btnMonsters.posX, toolButtons[toolButtons.length - 1].bottom
				+ (TextStyle.captionSize >> 1));
		addChild(hpLabel);
		attackLabel = new WrappedText(
				this, 
				"攻击 100", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0xFFCFDB0D, 
				4, 
				4, 
				0);
		attackLabel.setEnabled(false);
		attackLabel.setPosition(hpLabel.posX, hpLabel.bottom + (TextStyle.captionSize >> 1));
		addChild(attackLabel);
		defenseLabel = new WrappedText(
				this, 
				"防御 100", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0xFFCFDB0D, 
				4, 
				4, 
				0);
		defenseLabel.setEnabled(false);
		defenseLabel.setPosition(hpLabel.posX, attackLabel.bottom + (TextStyle.captionSize >> 1));
		addChild(defenseLabel);
		goldLabel = new WrappedText(
				this, 
				"金币 0", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0xFFCFDB0D, 
				4, 
				4, 
				0);
		goldLabel.setEnabled(false);
		goldLabel.setPosition(hpLabel.posX, defenseLabel.bottom + (TextStyle.captionSize >> 1));
		addChild(goldLabel);

		ImageWidget icon = new ImageWidget(this, "goods/0.png");
		icon.setEnabled(false);
		// The three key icons form a column one caption size to the right of the stat labels,
		// starting level with the hp label.
		icon.setPosition(hpLabel.right + TextStyle.captionSize, hpLabel.posY);
		addChild(icon);
		goodsIcon0 = icon;
		goodsCount0 = new WrappedText(
				this, 
				"0", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0);
		goodsCount0.setEnabled(false);
		// Each count is vertically centred on its icon: its y is icon.posY plus half of
		// (icon.height - text.height).
		goodsCount0.setPosition(icon.right + 4,
				icon.posY + ((icon.height - goodsCount0.height) >> 1));
		addChild(goodsCount0);
		ImageWidget icon1 = new ImageWidget(this, "goods/1.png");
		icon1.setEnabled(false);
		icon1.setPosition(icon.posX, icon.bottom + (TextStyle.captionSize >> 1));
		addChild(icon1);
		goodsIcon1 = icon1;
		goodsCount1 = new WrappedText(
				this, 
				"0", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0);
		goodsCount1.setEnabled(false);
		goodsCount1.setPosition(icon1.right + 4,
				icon1.posY + ((icon1.height - goodsCount1.height) >> 1));
		addChild(goodsCount1);
		ImageWidget icon2 = new ImageWidget(this, "goods/2.png");
		icon2.setEnabled(false);
		icon2.setPosition(icon.posX, icon1.bottom + (TextStyle.captionSize >> 1));
		addChild(icon2);
		goodsIcon2 = icon2;
		goodsCount2 = new WrappedText(
				this, 
				"0", 
				-0x1000000, 
				TextStyle.forSize(TextStyle.captionSize),
				0);
		goodsCount2.setEnabled(false);
		goodsCount2.setPosition(icon2.right + 4,
				icon2.posY + ((icon2.height - goodsCount2.height) >> 1));
		addChild(goodsCount2);

		directionPad = new DirectionPad(this, infoRect.width());
		// The pad sits at the bottom of the screen with one tile width left free at the right
		// edge.
		int padX = screenWidth - directionPad.width - GameUtil.tileWidth;
		int padY = screenHeight - directionPad.height;
		directionPad.setPosition(padX, padY);
		addChild(directionPad);

		// The overlay covers the map exactly, so its hitTest in dispatchTouch tells whether a
		// press landed on the map.
		pathOverlay = new PathSelector(this, this, mapRect.width(),
				mapRect.height());
		pathOverlay.setPosition(mapRect.left, mapRect.top);
		addChild(pathOverlay);
	}
	
	/**
	 * Creates a pickup animation at the tile's pixel position and aims it at the widget that
	 * displays the item: goods 0 to 2 go to the three key icons, other ids to the tool button
	 * whose slotIds entry matches. When no widget matches, no target is set and the sprite is
	 * still added.
	 */
	private ItemPickupAnimation addSprite(
			int goodsId, int tileX, int tileY, 
			int tileWidth, int tileHeight) {
		ItemPickupAnimation sprite = new ItemPickupAnimation(
				goodsId, tileWidth, tileHeight);
		sprite.teleport(columnToX(tileX), rowToY(tileY));
		Widget icon = null;
		switch (goodsId) {
		case 0:
			icon = goodsIcon0;
			break;
		case 1:
			icon = goodsIcon1;
			break;
		case 2:
			icon = goodsIcon2;
			break;
		default:
			// The ids in slotIds are distinct, so at most one index matches; for example id 14 is
			// at index 8 and the sprite flies to btnPickaxe.
			for (int i = slotIds.length - 1; i >= 0; i--) {
				if (slotIds[i] == goodsId) {
					icon = toolButtons[i];
					break;
				}
			}
			break;
		}
		// the sprite flies to the widget that shows the item
		if (icon != null) {
			sprite.setTarget(icon.posX, icon.posY);
		} else {
			icon = hpLabel;
		}
		// Registered with the scene as an action, which also returns it so callers can adjust it
		// further.
		addAction(sprite);
		return sprite;
	}

	/**
	 * Lazily creates the single screen on first call and returns the same object afterwards.
	 */
	public static final MagicTowerScreen getInstance() {
		if (instance == null) {
			instance = new MagicTowerScreen();
		}
		return instance;
	}

	/**
	 * Sets lastFrameTime to now, so the next update does not add the time spent paused to
	 * playTime. Does nothing before the play screen exists.
	 */
	public static final void resumeClock() {
		if (instance != null) {
			instance.lastFrameTime = System.currentTimeMillis();
		}
	}

	/**
	 * Places the hero on a grid cell and then runs the current floor's step-on events for that
	 * cell. With immediate the drawn position jumps straight there; otherwise only the target
	 * moves and update glides the hero over. When an event fires, the planned touch path is
	 * cleared so the walk stops.
	 */
	private final void moveHeroTo(int gridX, int gridY, boolean immediate) {
		boolean breakAction = false;
		// The column is kept in player.gridX and the row in player.gridY. Every neighbour
		// lookup in this class reads them back from there.
		GameUtil.player.gridX = gridX;
		GameUtil.player.gridY = gridY;
		// Example: column 3 with 40-pixel tiles and mapRect.left 20 gives x = 20 + 120 = 140.
		int x = mapRect.left + GameUtil.tileWidth * gridX;
		int y = mapRect.top + GameUtil.tileHeight * gridY;
		if (immediate) {
			heroTargetX = x;
			heroDrawX = x;
			heroTargetY = y;
			heroDrawY = y;
			// Mode 2 is the direction moveHero uses for a downward step, so a hero placed at once
			// faces down; the pickaxe also reads this mode to pick the wall in front.
			GameUtil.player.setMode(2);
		} else {
			heroTargetX = x;
			heroTargetY = y;
		}
		// events triggered by stepping on a tile
		switch (floor) {
		// Floor 3 runs its encounter while bossOneDone is 0 and the hero reaches column 4, row 8.
		case 3: {
			if (GameUtil.inventory.bossOneDone == 0 && gridX == 4 && gridY == 8) {
				new BossEncounter().begin();
				breakAction = true;
			}
			break;
		}
		case 10: {
			// Stages 0, 2 and 4 are advanced by cells on floor 10; stages 1 and 3 are advanced
			// from triggerMonsterEvent once guards or monster 23 are gone.
			if (GameUtil.inventory.storyStage == 0) {
				if (gridX == 5 && gridY == 4) {
					new StoryScript().advanceStage();
					breakAction = true;
				}
				break;
			}
			if (GameUtil.inventory.storyStage == 2) {
				if (gridX == 5 && gridY == 2) {
					new StoryScript().advanceStage();
					breakAction = true;
				}
				break;
			}
			if (GameUtil.inventory.storyStage == 4 && gridX == 5 && gridY == 8) {
				new BossEncounter2().start();
				breakAction = true;
			}
			break;
		}
		case 20: {
			if (GameUtil.inventory.darkTribeDone == 0 && gridX == 5 && gridY == 7) {
				new DarkTribeBattle().advanceBattle();
				breakAction = true;
			}
			break;
		}
		case 24: {
			if (GameUtil.inventory.towerUnlocked == 1 && gridX == 5 && gridY == 0) {
				// Once towerUnlocked is 1, the top-middle cell of floor 24 jumps to map 50 as an
				// upward arrival using that map's own entry cell.
				loadFloor(50, true, -1, -1);
				breakAction = true;
			}
			break;
		}
		case 25: {
			// voidEventADone is set to 1 here, so the dialog shows at most once per save.
			if (GameUtil.inventory.voidEventADone == 0 && gridX == 5 && gridY == 8) {
				new VoidEventA();
				GameUtil.inventory.voidEventADone = 1;
				DialogScreen.getInstance().showDialog(
						"-杀-死-入-侵-者-", false, null);
				breakAction = true;
			}
			break;
		}
		case 33: {
			if (GameUtil.inventory.voidEventCDone == 0
					&& (gridX == 9 && gridY == 4 || gridX == 9 && gridY == 6)) {
				// Either cell beside the gap in column 9 triggers it; the two type-3 doors placed
				// above and below have no case in moveHero's door switch, so bumping them does
				// nothing until triggerMonsterEvent turns them back into road.
				new VoidEventC();
				GameUtil.inventory.voidEventCDone = 1;
				Tile[][] tiles = MagicTowerScreen.getInstance().currentMap.tiles;
				DoorTile door = new DoorTile((byte) 3);
				door.gridX = 9;
				door.gridY = 3;
				tiles[door.gridY][door.gridX] = door;
				DoorTile door2 = new DoorTile((byte) 3);
				door2.gridX = 9;
				door2.gridY = 7;
				tiles[door2.gridY][door2.gridX] = door2;
				SoundManager.getInstance().play(R.raw.open);
				breakAction = true;
			}
			break;
		}
		case 38: {
			// As on floor 33, shopUtilsDone is set here and a type-3 door is placed, this time at
			// column 1, row 4, just above the trigger cell.
			if (GameUtil.inventory.shopUtilsDone == 0 && gridX == 1 && gridY == 5) {
				new ShopUtils();
				GameUtil.inventory.shopUtilsDone = 1;
				Tile[][] tiles = MagicTowerScreen.getInstance().currentMap.tiles;
				DoorTile door = new DoorTile((byte) 3);
				door.gridX = 1;
				door.gridY = 4;
				tiles[door.gridY][door.gridX] = door;
				SoundManager.getInstance().play(R.raw.open);
				breakAction = true;
			}
			break;
		}
		case 40: {
			// Moves guardCaptainState from 0 to 1; triggerMonsterEvent later moves it to 2, and
			// moveHero refuses the fight with monster 22 until then.
			if (gridX == 5 && gridY == 6 && GameUtil.inventory.guardCaptainState == 0) {
				// close the way back
				GameUtil.inventory.guardCaptainState = 1;
				DoorTile door = new DoorTile((byte) 3);
				door.gridX = 5;
				door.gridY = 7;
				currentMap.tiles[door.gridY][door.gridX] = door;
				DialogScreen.getInstance().showDialog(
						"我还在担心你不能来了。"
								+ "我确信这次我一定能杀了你。", false, null);
				SoundManager.getInstance().play(R.raw.open);
				breakAction = true;
			}
			break;
		}
		default: {
			// Floors without a case of their own land here, which includes all of 41 to 48, so the
			// floor check for 42 and the range test below are needed.
			if (floor == 42 && GameUtil.inventory.bossDialogDone == 0 && gridX == 4 && gridY == 9) {
				new BossDialogEvent().start();
				breakAction = true;
			} else {
				breakAction = false;
			}
			// neighbouring monsters hurt the hero on floors 41-48 unless item 16 is held
			if (
					!GameUtil.player.hasBuff(16) && 
					floor >= 41 && 
					floor <= 48) {
				// Index 0 and 1 are the horizontal neighbours and 2 and 3 the vertical ones; the
				// halving check below pairs them by these indices.
				int[][] range = new int[][] {
						{ // left
								GameUtil.player.gridX - 1,
								GameUtil.player.gridY
						},
						{ // right
								GameUtil.player.gridX + 1,
								GameUtil.player.gridY
						},
						{ // top
								GameUtil.player.gridX,
								GameUtil.player.gridY - 1
						},
						{ // bottom
								GameUtil.player.gridX,
								GameUtil.player.gridY + 1 } };
				for (int i = 0; i < range.length; ++i) {
					int nx = range[i][0];
					int ny = range[i][1];
					// Monster 28 takes 100 hp and monster 29 takes 200 per neighbour; with hp 250,
					// a 28 on the left and a 29 above give 150 then -50, which is clamped to 1.
					if (isMonsterIdAt(nx, ny, 28)) {
						GameUtil.player.hp -= 100;
						if (GameUtil.player.hp <= 0) {
							GameUtil.player.hp = 1;
						}
						refreshStats();
						SoundManager.getInstance().play(R.raw.two);
					} else if (isMonsterIdAt(nx, ny, 29)) {
						GameUtil.player.hp -= 200;
						if (GameUtil.player.hp <= 0) {
							GameUtil.player.hp = 1;
						}
						refreshStats();
						SoundManager.getInstance().play(R.raw.two);
					}
				}

				// standing between two monsters of id 25 halves the hp
				if (
						(
								isMonsterIdAt(range[0][0], range[0][1], 25) && 
								isMonsterIdAt(range[1][0], range[1][1], 25)) || 
						(
								isMonsterIdAt(range[2][0], range[2][1], 25) && 
								isMonsterIdAt(range[3][0], range[3][1], 25))
				) {
					// Integer halving, so hp 301 becomes 150; the clamp keeps 1 as the lowest
					// value.
					GameUtil.player.hp /= 2;
					if (GameUtil.player.hp <= 0) {
						GameUtil.player.hp = 1;
					}
					refreshStats();
					SoundManager.getInstance().play(R.raw.two);
				}
			}
			break;
		}
		}
		// Clearing the path stops an automatic walk so the event is not walked past.
		if (breakAction) {
			pathOverlay.reset();
		}
	}
	
	/**
	 * An unforced message is dropped while another is still visible, so a forced one is needed to
	 * replace it; each shows for 1500 ms centred near the bottom of the map.
	 */
	private void showMessage(String message, boolean force) {
		if (force || !messageBox.visible) {
			GameUtil.setHighlightedText(message, messageBox);
			messageBox.duration = 1500L;
			messageBox.setPosition(mapRect.centerX(),
					mapRect.bottom - messageBox.height - TextStyle.captionSize);
			messageBox.show();
		}
	}

	/**
	 * Returns false for cells outside the map and for any tile that is not a monster (kind 3), so
	 * neighbour checks at the map edge are safe.
	 */
	private final boolean isMonsterIdAt(int x, int y, int monsterId) {
		boolean result = false;
		if (inMap(x, y)) {
			Tile tile = currentMap.tiles[y][x];
			if (tile.kind == 3) {
				result = ((MonsterTile) tile).monsterId == monsterId;
			}
		}
		return result;
	}

	/**
	 * Bounds test against the current map's width and height; callers pass column first, then row.
	 */
	private boolean inMap(int x, int y) {
		return x >= 0 && x < currentMap.width && y >= 0 && y < currentMap.height;
	}

	/**
	 * Builds the floor text with a tag for difficulty 0 or 1; any other difficulty value shows the
	 * number alone.
	 */
	private final void updateFloorLabel() {
		String label = floor + "层";
		switch (GameUtil.difficulty) {
		case 0: {
			label = label + "[容易]";
			break;
		}
		case 1: {
			label = label + "[困难]";
			break;
		}
		default:
			break;
		}
		GameUtil.setHighlightedText(label, floorLabel);
	}
	
	/**
	 * Cancels the scheduled load task; shouldRun then reports false.
	 */
	private void cancelLoad() {
		// Clearing running first means shouldRun reports false even if the scheduler asks again
		// before the cancel takes effect.
		running = false;
		TaskScheduler.cancel(this);
	}

	// fades the tile out and leaves road behind
	public final FadeOutAnimation addTileSprite(Tile tile) {
		// The sprite is made from the tile before the cell is overwritten, so the fade still shows
		// the old tile.
		FadeOutAnimation sprite = new FadeOutAnimation(tile);
		sprite.teleport(columnToX(tile.gridX), rowToY(tile.gridY));
		addAction(sprite);
		// The map cell becomes road at once; the fade is only visual and does not block movement.
		replaceWithFloor(tile.gridX, tile.gridY);
		return sprite;
	}

	public final MoveAnimation addPathSprite(Tile tile, int[][] path) {
		// Animates the tile's image along the given path; the map cell itself is not changed here.
		MoveAnimation sprite = new MoveAnimation(tile);
		sprite.teleport(columnToX(tile.gridX), rowToY(tile.gridY));
		sprite.setPath(path);
		addAction(sprite);
		return sprite;
	}
	
	/**
	 * Uses a full tile size for the sprite, unlike the key pickups in moveHero, which pass -1 for
	 * both sizes.
	 */
	public final ItemPickupAnimation addSpriteAt(int goodsId, int tileX, int tileY) {
		return addSprite(goodsId, tileX, tileY, 
				GameUtil.tileWidth, GameUtil.tileHeight);
	}

	/**
	 * Takes one step in a direction: 0 left, 1 right, 2 down, 3 up. The hero turns to face dir
	 * even when the step is then refused by the edge of the map or by the tile there.
	 */
	public final void moveHero(int dir) {
		if ((heroDrawX != heroTargetX) || (heroDrawY != heroTargetY)) {
			// still walking to the previous tile
			return;
		}
		boolean actionAllowed = true;
		GameUtil.player.setMode(dir);
		int gridX = GameUtil.player.gridX;
		int gridY = GameUtil.player.gridY;
		boolean inBounds;
		switch (dir) {
		case 0: {
			// Bounds are tested on the old coordinate: from column 0 going left, inBounds is false
			// and the method returns before indexing tiles.
			inBounds = gridX > 0;
			gridX--;
			break;
		}
		case 1: {
			inBounds = gridX < currentMap.width - 1;
			gridX++;
			break;
		}
		case 2: {
			inBounds = gridY < currentMap.height - 1;
			gridY++;
			break;
		}
		case 3: {
			inBounds = gridY > 0;
			gridY--;
			break;
		}
		default:
			inBounds = false;
			break;
		}
		if (!inBounds) {
			return;
		}
		// tiles is [row][column], so gridY indexes the row.
		Tile tile = currentMap.tiles[gridY][gridX];
		switch (tile.kind) {
		case 0: { // road
			// Road index 0 is walkable; road index 1 turns into a plain wall and the hero stays
			// put.
			switch (((RoadTile) tile).roadIndex) {
			case 0:
				moveHeroTo(gridX, gridY, false);
				break;
			case 1: {
				WallTile wall = new WallTile((byte) 0);
				currentMap.tiles[gridY][gridX] = wall;
				SoundManager.getInstance().play(R.raw.open);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 1: { // stairs
			// Input and the planned path are cleared before any load so held input does not carry
			// on to the new floor.
			directionPad.release();
			pathOverlay.reset();
			switch (((StairTile) tile).direction) {
			case 0: {
				// floor 21 has to be unlocked first
				if (floor == 20 ? GameUtil.solFlag : true) {
					// Up stairs work to floor 48, which leads to 49; floor 43 leads to 45,
					// skipping 44, and going down from 45 leads back to 43.
					if (floor <= 48) {
						loadFloor(
								floor == 43 ? 45 : floor + 1,
								true, -1, -1);
					}
					break;
				}
				// Without solFlag, floor 20's up stairs show a yes/no dialog, and the choice goes
				// to SpendPointsCallback.
				DialogScreen.getInstance().showDialog(
						"您还没开通第21层关卡，是否消耗[180]个积分[永久]开通第21层关卡?", true, 
						new SpendPointsCallback(this));
				break;
			}
			case 1: {
				// Floor 1 has no way down by stairs because the target would be 0.
				if (floor >= 2) {
					loadFloor(
							floor == 45 ? 43 : floor - 1,
							false, -1, -1);
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case 2: { // wall
			switch (((WallTile) tile).variant) {
			case 3: {
				// Wall variant 3 opens when walked into; on floors 16, 19 and 41 particular cells
				// also place a new tile.
				replaceWithFloor(gridX, gridY);
				SoundManager.getInstance().play(R.raw.open);
				switch (floor) {
				case 16: {
					if (gridX == 9 && gridY == 10) {
						NpcTile npc = new NpcTile((byte) 2);
						npc.gridX = 10;
						npc.gridY = 10;
						currentMap.tiles[npc.gridY][npc.gridX] = npc;
					}
					break;
				}
				case 19: {
					if (gridX == 5 && gridY == 3) {
						GoodsTile goods = new GoodsTile((byte) 7);
						goods.gridX = 5;
						goods.gridY = 2;
						currentMap.tiles[goods.gridY][goods.gridX] = goods;
					}
					break;
				}
				case 41: {
					if (gridX == 9 && gridY == 1) {
						// This monster 29 at column 9, row 1 is the one triggerMonsterEvent checks
						// on floor 41.
						MonsterTile monster = new MonsterTile((byte) 29);
						monster.gridX = 9;
						monster.gridY = 1;
						currentMap.tiles[monster.gridY][monster.gridX] = monster;
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case 3: { // monster
			MonsterTile monster = (MonsterTile) tile;
			boolean heroFirst;
			// On floor 40, monster 22 refuses to fight until guardCaptainState is 2. While the
			// state is 1, other monsters are fought with heroFirst set to false.
			if (floor == 40) {
				if (monster.monsterId == 22 && GameUtil.inventory.guardCaptainState != 2) {
					// heroFirst is set only to give it a value; with actionAllowed false the fight
					// is not started.
					showMessage("你必须打败我的[手下]才有资格和我单挑", true);
					heroFirst = true;
					actionAllowed = false;
				} else if (GameUtil.inventory.guardCaptainState == 1) {
					heroFirst = false;
				} else {
					heroFirst = true;
				}
			} else {
				heroFirst = true;
			}
			if (actionAllowed) {
				// The fight starts only if calcDamageTaken returns a value that is non-negative
				// and below the current hp. Anything else shows the cannot-attack message.
				int damage = GameUtil.calcDamageTaken(monster);
				if (damage >= 0 && damage < GameUtil.player.hp) {
					directionPad.release();
					// The break skips the cannot-attack message below.
					BattleScreen.getInstance().fight(GameUtil.player, monster, heroFirst);
					break;
				}
				showMessage("无法攻击", false);
			}
			break;
		}
		case 4: { // goods
			byte goodsId = ((GoodsTile) tile).goodsId;
			switch (goodsId) {
			case 0:
			case 1:
			case 2: {
				// Keys are handed to addSprite with -1 sizes; this method does not change the key
				// counts itself.
				addSprite(goodsId, gridX, gridY, -1, -1);
				break;
			}
			case 3: {
				// Bonus grows by one every ten floors: floors 1 to 10 give 1, 11 to 20 give 2,
				// floor 25 gives 24 / 10 + 1 = 3.
				int bonus = (floor - 1) / 10 + 1;
				GameUtil.player.attack += bonus;
				showMessage("攻击力+[" + bonus + "]", true);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				break;
			}
			case 4: {
				int bonus = (floor - 1) / 10 + 1;
				GameUtil.player.defense += bonus;
				showMessage("防御力+[" + bonus + "]", true);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				break;
			}
			case 5: {
				// Example: floor 15 gives 2 * 50 = 100, doubled to 200 on difficulty 0.
				int bonus = ((floor - 1) / 10 + 1) * 50;
				if (GameUtil.difficulty == 0) {
					bonus <<= 1;
				}
				GameUtil.player.hp += bonus;
				showMessage("生命+[" + bonus + "]", true);
				hpLabel.setText("生命 " + GameUtil.player.hp);
				break;
			}
			case 6: {
				// Same scale with 200 per step: floor 35 gives 4 * 200 = 800, or 1600 on
				// difficulty 0.
				int bonus = ((floor - 1) / 10 + 1) * 200;
				if (GameUtil.difficulty == 0) {
					bonus <<= 1;
				}
				GameUtil.player.hp += bonus;
				showMessage("生命+[" + bonus + "]", true);
				hpLabel.setText("生命 " + GameUtil.player.hp);
				break;
			}
			default: {
				addSpriteAt(goodsId, gridX, gridY);
				break;
			}
			}
			// Every goods id ends here, so the item tile is always turned into road and the eat
			// sound plays.
			replaceWithFloor(gridX, gridY);
			SoundManager.getInstance().play(R.raw.eat);
			break;
		}
		case 5: { // door
			// Doors 0, 1 and 2 each use one key of their colour; with no key the door stays and
			// the hero does not move.
			switch (((DoorTile) tile).doorType) {
			case 0: {
				if (GameUtil.player.yellowKeys <= 0) {
					break;
				}
				GameUtil.player.yellowKeys -= 1;
				replaceWithFloor(gridX, gridY);
				goodsCount0.setText("" + GameUtil.player.yellowKeys);
				SoundManager.getInstance().play(R.raw.open);
				// Each yellow door opened on floor 39 runs the special-room check until
				// specialRoomDone is set.
				if (floor == 39 && GameUtil.inventory.specialRoomDone == 0) {
					new SpecialRoomCheck();
					SpecialRoomCheck.check();
				}
				break;
			}
			case 1: {
				if (GameUtil.player.blueKeys <= 0) {
					break;
				}
				GameUtil.player.blueKeys -= 1;
				replaceWithFloor(gridX, gridY);
				goodsCount1.setText("" + GameUtil.player.blueKeys);
				SoundManager.getInstance().play(R.raw.open);
				break;
			}
			case 2: {
				if (GameUtil.player.redKeys <= 0) {
					break;
				}
				GameUtil.player.redKeys -= 1;
				replaceWithFloor(gridX, gridY);
				goodsCount2.setText("" + GameUtil.player.redKeys);
				SoundManager.getInstance().play(R.raw.open);
				break;
			}
			// Door type 4 opens without a key.
			case 4: {
				replaceWithFloor(gridX, gridY);
				SoundManager.getInstance().play(R.raw.open);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 6: { // npc
			NpcTile npc = (NpcTile) tile;
			// NPCs dispatch on npcId first and then on the floor, since the same id gives
			// different events per floor.
			switch (npc.npcId) {
			case 1: {
				new LordQuest().talk(npc);
				break;
			}
			case 2: {
				switch (floor) {
				case 2:
					new GoldGift().start(npc);
					break;
				case 3:
					new MonsterHandbookOffer().start(npc);
					break;
				case 4:
					new HintEvent().start(npc, 0);
					break;
				case 6:
					new HintEvent().start(npc, 1);
					break;
				case 16: {
					// Floor 16 has two npc 2 tiles told apart by cell; the one at column 10, row
					// 10 is placed by the variant-3 wall handler above.
					if (gridX == 0 && gridY == 10) {
						new HintEvent().start(npc, 6);
						break;
					}
					if (gridX == 10 && gridY == 10) {
						new HolyWaterGift().talk(npc);
					}
					break;
				}
				case 18:
					new HintEvent().start(npc, 7);
					break;
				case 21:
					new HintEvent().start(npc, 8);
					break;
				case 23:
					new HintEvent().start(npc, 9);
					break;
				case 27:
					new HintEvent().start(npc, 10);
					break;
				case 31:
					new HintEvent().start(npc, 11);
					break;
				case 33:
					new HintEvent().start(npc, 13);
					break;
				case 36:
					new HintEvent().start(npc, 14);
					break;
				case 37:
					new HintEvent().start(npc, 15);
					break;
				case 39:
					new HintEvent().start(npc, 18);
					break;
				case 42:
					new HintEvent().start(npc, 19);
					break;
				case 45:
					new HintEvent().start(npc, 20);
					break;
				case 46:
					new HintEvent().start(npc, 22);
					break;
				case 48:
					new HintEvent().start(npc, 24);
					break;
				default:
					break;
				}
				break;
			}
			case 3: {
				switch (floor) {
				case 2: {
					new AttackDefenseBlessing().start(npc);
					break;
				}
				case 6: {
					if (GameUtil.inventory.blueKeyShopDone == 0) {
						new BlueKeyShop().start(npc);
						break;
					}
					new HintEvent().start(npc, 2);
					break;
				}
				case 7: {
					if (GameUtil.inventory.yellowKeyShopDone == 0) {
						new YellowKeyShop().start(npc);
						break;
					}
					new HintEvent().start(npc, 3);
					break;
				}
				case 12: {
					if (GameUtil.inventory.redKeyShopDone == 0) {
						new RedKeyShop().talk(npc);
						break;
					}
					new HintEvent().start(npc, 4);
					break;
				}
				case 15: {
					if (GameUtil.inventory.blueKeyShopTwoDone == 0) {
						new BlueKeyShop2().talk(npc);
						break;
					}
					new HintEvent().start(npc, 5);
					break;
				}
				case 28: {
					// No completion flag is checked, so this offer repeats on every visit.
					YellowKeySeller seller = new YellowKeySeller();
					DialogScreen.getInstance().showDialog(
							"我按[100]个金币一把的价格回收[黄钥匙]，你出售吗？",
							true,
							false,
							seller);
					break;
				}
				case 31: {
					if (GameUtil.inventory.keyBundleShopDone == 0) {
						KeyBundleShop shop = new KeyBundleShop();
						DialogScreen.getInstance().showDialog(
								"我有[4]把黄钥匙[1]把蓝钥匙，你出[1000]个金币就都给你。",
								true, shop);
						break;
					}
					new HintEvent().start(npc, 12);
					break;
				}
				case 38: {
					if (GameUtil.inventory.yellowKeyPurchaseDone == 0) {
						YellowKeyPurchase purchase = new YellowKeyPurchase();
						DialogScreen.getInstance().showDialog(
								"我有[3]把黄钥匙，你出[200]个金币就都给你。",
								true, purchase);
						break;
					}
					new HintEvent().start(npc, 16);
					break;
				}
				case 39: {
					if (GameUtil.inventory.blueKeyPurchaseDone == 0) {
						BlueKeyPurchase purchase = new BlueKeyPurchase();
						DialogScreen.getInstance().showDialog(
								"我有[3]把蓝钥匙，你出[2000]个金币就都给你。",
								true, purchase);
						break;
					}
					new HintEvent().start(npc, 17);
					break;
				}
				case 45: {
					if (GameUtil.inventory.buyLifeDone == 0) {
						BuyLifeEvent event = new BuyLifeEvent();
						DialogScreen.getInstance().showDialog(
								"你给我[1000]个金币，我就提升你生命值[2000]点",
								true, event);
						break;
					}
					new HintEvent().start(npc, 21);
					break;
				}
				case 47: {
					if (GameUtil.inventory.buyEarthquakeDone == 0) {
						BuyEarthquakeAxisEvent event = new BuyEarthquakeAxisEvent();
						DialogScreen.getInstance().showDialog(
								"你给我[4000]个金币，我就给你[地震卷轴]，它可以摧毁一层楼的所有墙。",
								true, event);
						break;
					}
					new HintEvent().start(npc, 23);
					break;
				}
				default:
					break;
				}
				break;
			}
			case 4: {
				switch (floor) {
				case 2: {
					if (GameUtil.inventory.prisonerRescueDone == 0) {
						new PrisonerRescue().start(npc);
						break;
					}
					if (GameUtil.inventory.escapeNoticeDone == 0) {
						new EscapeNotice().start(npc);
						break;
					}
					// saveBuffer reaches 1 on the first arrival at floor 35 in run, which also
					// places this npc 4 on floor 2.
					if (GameUtil.saveBuffer.getValue() == 1) {
						new Floor35Passage().start(npc);
					}
					break;
				}
				case 15:
					new FishBlockEvent().talk(npc);
					break;
				case 29:
					new DarkRoadEvent().talk(npc);
					break;
				default:
					break;
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		case 7: { // equipment
			// Each equipment id adds a fixed amount, updates its label and becomes road.
			switch (((EquipTile) tile).equipId) {
			case 0: {
				GameUtil.player.attack += 50;
				showMessage("获得[铁剑],攻击力+[50]", true);
				replaceWithFloor(gridX, gridY);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 1: {
				GameUtil.player.defense += 50;
				showMessage("获得[铁盾],防御力+[50]", true);
				replaceWithFloor(gridX, gridY);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 2: {
				GameUtil.player.attack += 100;
				showMessage("获得[银剑],攻击力+[100]", true);
				replaceWithFloor(gridX, gridY);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 3: {
				GameUtil.player.defense += 100;
				showMessage("获得[银盾],防御力+[100]", true);
				replaceWithFloor(gridX, gridY);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 4: {
				GameUtil.player.attack += 200;
				showMessage("获得[骑士剑],攻击力+[200]", true);
				replaceWithFloor(gridX, gridY);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 5: {
				GameUtil.player.defense += 200;
				showMessage("获得[骑士盾],防御力+[200]", true);
				replaceWithFloor(gridX, gridY);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 6: {
				GameUtil.player.attack += 250;
				showMessage("获得[圣剑],攻击力+[250]", true);
				replaceWithFloor(gridX, gridY);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 7: {
				GameUtil.player.defense += 250;
				showMessage("获得[圣盾],防御力+[250]", true);
				replaceWithFloor(gridX, gridY);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 8: {
				GameUtil.player.attack += 500;
				showMessage("获得[神圣剑],攻击力+[500]", true);
				replaceWithFloor(gridX, gridY);
				attackLabel.setText("攻击 " + GameUtil.player.attack);
				SoundManager.getInstance().play(R.raw.eat);
				break;
			}
			case 9: {
				GameUtil.player.defense += 500;
				showMessage("获得[神圣盾],防御力+[500],可以忽略[魔法]攻击",
						true);
				replaceWithFloor(gridX, gridY);
				defenseLabel.setText("防御 " + GameUtil.player.defense);
				SoundManager.getInstance().play(R.raw.eat);
				// Buff 16 spares the hero the neighbour damage on floors 41 to 48 in moveHeroTo.
				GameUtil.player.addBuff(16, 1);
				break;
			}
			default:
				break;
			}
			break;
		}
		case 8: { // shop
			switch (((ShopTile) tile).variant) {
			case 1:
				// Only shop variant 1 opens the floor's shop dialog; other variants do nothing.
				ShopDialog.getInstance().showForFloor(floor);
				break;
			default:
				break;
			}
			break;
		}
		default:
			break;
		}
	}
	
	public final void replaceWithFloor(int gridX, int gridY) {
		// A new road tile is placed each time; the coordinates are stored as bytes, and the caller
		// must pass a cell inside the map.
		RoadTile road = new RoadTile((byte) 0);
		road.gridX = (byte) gridX;
		road.gridY = (byte) gridY;
		currentMap.tiles[gridY][gridX] = road;
	}
	
	/**
	 * Queues a floor change. The target and start cell are stored here, and the map is loaded
	 * later by run from the scheduler. A startX or startY of -1 means use the map's own
	 * entry point.
	 */
	public final void loadFloor(int mapIndex, boolean goingUp, int startX, int startY) {
		// 51 matches the size of mapCache, so valid indexes are 0 to 50.
		if (mapIndex < 0 || mapIndex >= 51) {
			throw new IllegalArgumentException("mapIndex [" + mapIndex + "] out of size");
		}
		// The pad and path are cleared and the busy indicator shown while the load is pending.
		directionPad.release();
		pathOverlay.reset();
		BusyIndicator.getInstance().show();
		this.mapIndex = mapIndex;
		this.goingUp = goingUp;
		this.startX = startX;
		this.startY = startY;
		this.loadState = MagicTowerScreen.LS_LOAD;
		this.loadTime = System.currentTimeMillis();
		// the map is loaded by the scheduled task
		TaskScheduler.schedule(this);
		// running backs shouldRun(). run clears it again through cancelLoad once the map
		// is in, so the task does its work in a single pass.
		this.running = true;

		// The analytics event is sent only when the map is not yet cached, so a floor is counted
		// once per restart or restore.
		if (this.mapCache[mapIndex] == null) {
			MobclickAgent.onEvent(GameActivity.getInstance(),
					"layer", String.valueOf(mapIndex));
		} 
	}
	
	/**
	 * Per frame: updates every tile, steps the hero frame, glides the hero toward its target cell,
	 * marks the hero idle when nothing moves, and adds the frame gap to playTime.
	 */
	@Override
	public final void update(final long time) {
		super.update(time);
		MapLoader map = this.currentMap;
		if (map != null) {
			Tile[][] tiles = map.tiles;
			if (tiles != null) {
				for (int i = 0; i < tiles.length; ++i) {
					for (int j = 0; j < tiles[i].length; ++j) {
						tiles[i][j].update(time);
					}
				}
			}
		}
		PlayerStats player = GameUtil.player;
		// The hero frame cycles from 0 to 3 once 300 ms have passed since player.playTime.
		// facing 4, set below when the hero is idle, freezes it.
		if (player.facing != 4 && time - player.playTime >= 300L) {
			player.modeTimer++;
			if (player.modeTimer > 3) {
				player.modeTimer = 0;
			}
		}
		boolean refresh;
		// Each update moves a quarter tile; with 40-pixel tiles that is 10 pixels, so a step takes
		// four updates, and the clamp stops overshoot when the width is not a multiple of four.
		if (heroDrawX != heroTargetX) {
			int offsetX = GameUtil.tileWidth >> 2;
			if (heroTargetX > heroDrawX) {
				heroDrawX += offsetX;
				if (heroDrawX > heroTargetX) {
					heroDrawX = heroTargetX;
				}
			} else {
				heroDrawX -= offsetX;
				if (heroDrawX < heroTargetX) {
					heroDrawX = heroTargetX;
				}
			}
			refresh = true;
		} else {
			refresh = false;
		}
		if (heroDrawY != heroTargetY) {
			int offsetY = GameUtil.tileHeight >> 2;
			if (heroTargetY > heroDrawY) {
				heroDrawY += offsetY;
				if (heroDrawY > heroTargetY) {
					heroDrawY = heroTargetY;
				}
			} else {
				heroDrawY -= offsetY;
				if (heroDrawY < heroTargetY) {
					heroDrawY = heroTargetY;
				}
			}
			refresh = true;
		}

		// Direction input is dropped every frame while a load is pending.
		if (loadState != MagicTowerScreen.LS_PLAY) {
			directionPad.release();
		}
		// refresh stays false only when both coordinates already equal their targets.
		if (!refresh && directionPad.direction < 0) {
			// standing still with no direction pressed
			player.facing = 4;
			player.modeTimer = 0;
		}
		// playTime grows by the real gap between frames; a pause is left out, as resumeClock sets
		// lastFrameTime on resume. The label only changes when a new whole second is reached.
		long tmp = time - lastFrameTime;
		lastFrameTime = time;
		playTime += tmp;
		tmp = playTime / 1000L;
		// Example: playTime 2999 gives 2 seconds and 3001 gives 3, so the label changes once as
		// the third second is reached.
		if (tmp > lastShownSeconds) {
			lastShownSeconds = tmp;
			timeLabel.setText(tmp + "秒");
		}
	}
		
	@Override
	protected final void drawSelf(final Canvas canvas, final Paint paint) {
		// The background image is tiled to cover the whole logical screen before the map is drawn.
		final Bitmap bg = BitmapCache.loadAssetBitmap("gamebg.jpg", -1, -1);
		if (bg != null) {
			GameUtil.drawTiled(
					bg, 
					GameView.getLogicalWidth(), GameView.getLogicalHeight(),
					canvas, paint);
		}
	}
	
	/**
	 * Runs floor events after a monster has gone, keyed on its id and on which cells are now road
	 * (kind 0). Most cases test that certain monster cells are empty and then open cells or place
	 * goods; many are guarded by inventory flags so they run once.
	 */
	public final void triggerMonsterEvent(MonsterTile monster) {
		boolean allClear = true;
		switch (floor) {
		// tiles is [row][column], so tiles[1][5] is column 5, row 1; when both are road and
		// monster 6 is the one passed in, six cells in columns 4 and 8 open.
		case 2: {
			if (monster.monsterId == 6 &&
					currentMap.tiles[1][5].kind == 0 && 
					currentMap.tiles[1][7].kind == 0) {
				replaceWithFloor(4, 4);
				replaceWithFloor(8, 4);
				replaceWithFloor(4, 7);
				replaceWithFloor(8, 7);
				replaceWithFloor(4, 10);
				replaceWithFloor(8, 10);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 8: {
			// floor8Done is set in the same step as the opening, so a later monster on floor 8
			// does not open the cell again.
			if (GameUtil.inventory.floor8Done == 0 && 
				currentMap.tiles[4][8].kind == 0 &&
				currentMap.tiles[4][10].kind == 0) {
				GameUtil.inventory.floor8Done = 1;
				replaceWithFloor(9, 3);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 10: {
			if (GameUtil.inventory.storyStage == 1) {
				// all nine guards in the middle are gone
				int count = 0;
				// Rows 3 to 5 and columns 4 to 6 make the 3x3 block, so count reaches 9 only when
				// all of it is road.
				for (int i = 3; i < 6; ++i) {
					for (int j = 4; j < 7; ++j) {
						if (currentMap.tiles[i][j].kind == 0) {
							count++;
						}
					}
				}
				if (count == 9) {
					new StoryScript().advanceStage();
				}
				break;
			}
			if (GameUtil.inventory.storyStage == 3 && monster.monsterId == 23) {
				new StoryScript().advanceStage();
			}
			break;
		}
		case 11: {
			if (GameUtil.inventory.floor11Done == 0 && 
				currentMap.tiles[4][0].kind == 0 &&
				currentMap.tiles[4][2].kind == 0) {
				GameUtil.inventory.floor11Done = 1;
				replaceWithFloor(1, 3);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 14: {
			// Three cells at the top-left corner must all be road before the reward at column 0,
			// row 2 appears.
			if (GameUtil.inventory.floor14Done == 0 && 
				currentMap.tiles[0][0].kind == 0 &&
				currentMap.tiles[0][2].kind == 0 &&
				currentMap.tiles[1][1].kind == 0) {
				GameUtil.inventory.floor14Done = 1;
				GoodsTile goods = new GoodsTile((byte) 2);
				goods.gridX = 0;
				goods.gridY = 2;
				currentMap.tiles[goods.gridY][goods.gridX] = goods;
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 15: {
			if (monster.monsterId == 16) {
				// The cleared cells are column 5 of row 2 plus the 3x3 block of columns 4 to 6 and
				// rows 3 to 5, the area where drawChildren draws monster 16 as a large sprite.
				int[][] range = new int[][] {
						{ 5, 2 },
						{ 4, 3 }, { 5, 3 }, { 6, 3 },
						{ 4, 4 }, { 5, 4 }, { 6, 4 },
						{ 4, 5 }, { 5, 5 }, { 6, 5 } 
				}; 
				for (int i = 0; i < range.length; ++i) {
					replaceWithFloor(range[i][0], range[i][1]);
				}
				GoodsTile goods = new GoodsTile((byte) 14);
				goods.gridX = 5;
				goods.gridY = 5;
				currentMap.tiles[goods.gridY][goods.gridX] = goods;
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 17: {
			// Each side moves through two stages; the left side's checks fall through to the right
			// side's, so both sides are tested on every call.
			if (GameUtil.inventory.floor17LeftDone == 0) {
				if (
					currentMap.tiles[7][0].kind == 0 &&
					currentMap.tiles[7][2].kind == 0) {
					GameUtil.inventory.floor17LeftDone = 1;
					replaceWithFloor(1, 6);
					SoundManager.getInstance().play(R.raw.open);
				}
			} else if (GameUtil.inventory.floor17LeftDone == 1 &&
					currentMap.tiles[4][0].kind == 0 &&
					currentMap.tiles[4][2].kind == 0) {
				GameUtil.inventory.floor17LeftDone = 2;
				replaceWithFloor(1, 3);
				SoundManager.getInstance().play(R.raw.open);
			}
			
			if (GameUtil.inventory.floor17RightDone == 0) {
				if (
					currentMap.tiles[7][8].kind == 0 &&
					currentMap.tiles[7][10].kind == 0) {
					GameUtil.inventory.floor17RightDone = 1;
					replaceWithFloor(9, 6);
					SoundManager.getInstance().play(R.raw.open);
				}
				break;
			}
			if (GameUtil.inventory.floor17RightDone == 1 &&
					currentMap.tiles[4][8].kind == 0 &&
					currentMap.tiles[4][10].kind == 0) {
				GameUtil.inventory.floor17RightDone = 2;
				replaceWithFloor(9, 3);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 20: {
			if (monster.monsterId == 10) {
				new DarkTribeBattle().advanceBattle();
			}
			break;
		}
		case 25: {
			if (monster.monsterId == 11) {
				new NoOpEvent();
				MagicTowerScreen scr = MagicTowerScreen.getInstance();
				int[][] range = new int[][] {
						{ 3, 7 }, { 4, 7 }, 
						{ 6, 7 }, { 7, 7 }
				};
				for (int i = 0; i < range.length; ++i) {
					GoodsTile goods = new GoodsTile((byte) 2);
					goods.gridX = (byte) range[i][0];
					goods.gridY = (byte) range[i][1];
					scr.currentMap.tiles[goods.gridY][goods.gridX] = goods;
				}
			}
			break;
		}
		case 30: {
			new VoidEventB();
			MagicTowerScreen scr = MagicTowerScreen.getInstance();
			Tile[][] map = scr.currentMap.tiles;
			// open the way once no monster is left on the floor
			for (int i = 0; i < map.length; ++i) {
				for (int j = 0; j < map[i].length; ++j) {
					// Any monster cell makes allClear false; the row loop stops after the first
					// row that contains one.
					allClear = map[i][j].kind == 3 ? false : allClear;
				}
				if (!allClear) {
					break;
				}
			}
			// With even one monster left anywhere on floor 30, column 5, row 3 stays closed.
			if (allClear) {
				scr.replaceWithFloor(5, 3);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 32: {
			if (monster.monsterId == 6 &&
					currentMap.tiles[9][0].kind == 0 &&
					currentMap.tiles[9][2].kind == 0) {
				replaceWithFloor(1, 8);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 33: {
			if (GameUtil.inventory.floor33Done == 0) {
				int[][] range = new int[][] {
						{ 8, 4 }, { 10, 4 }, { 8, 6 },
						{ 10, 6 }
				};
				int openCount = 0;
				for (int i = 0; i < range.length; ++i) {
					if (currentMap.tiles[range[i][1]][range[i][0]].kind == 0) {
						openCount++;
					}
				}
				// The list holds exactly four cells, so the test passes only when all four are
				// road.
				if (openCount >= 4) {
					GameUtil.inventory.floor33Done = 1;
					replaceWithFloor(9, 3);
					replaceWithFloor(9, 7);
					SoundManager.getInstance().play(R.raw.open);
				}
			}
			break;
		}
		case 34: {
			if (GameUtil.inventory.floor34Done == 0) {
				int[][] range = new int[][] {
						{ 4, 3 }, { 6, 3 }, { 8, 3 },
						{ 10, 3 }, { 4, 7 }, { 6, 7 },
						{ 8, 7 }, { 10, 7 }
				};
				int openCount = 0;
				for (int i = 0; i < range.length; ++i) {
					if (currentMap.tiles[range[i][1]][range[i][0]].kind == 0) {
						openCount++;
					}
				}
				// All eight cells must be road; then four goods 0 and one goods 2 are placed on
				// the left side.
				if (openCount >= 8) {
					GameUtil.inventory.floor34Done = 1;
					int[][] rewardRange = new int[][] {
							{ 0, 4 },
							{ 2, 4 },
							{ 0, 6 },
							{ 2, 6 } };
					for (int i = 0; i < rewardRange.length; ++i) {
						GoodsTile goods = new GoodsTile((byte) 0);
						goods.gridX = (byte) rewardRange[i][0];
						goods.gridY = (byte) rewardRange[i][1];
						currentMap.tiles[goods.gridY][goods.gridX] = goods;
					}
					GoodsTile goods = new GoodsTile((byte) 2);
					goods.gridX = 1;
					goods.gridY = 5;
					currentMap.tiles[goods.gridY][goods.gridX] = goods;
					SoundManager.getInstance().play(R.raw.open);
				}
			}
			break;
		}
		case 35: {
			// Monster 24 is the other large monster; after its 3x3 area and column 5 of row 2 are
			// cleared, three goods 6 go on the middle row and goods 18 on column 5, row 5.
			if (monster.monsterId == 24) {
				int[][] range = new int[][] { 
						{ 5, 2 }, 
						{ 4, 3 }, { 5, 3 }, { 6, 3 }, 
						{ 4, 4 }, { 5, 4 }, { 6, 4 },
						{ 4, 5 }, { 5, 5 }, { 6, 5 } 
				};
				for (int i = 0; i < range.length; ++i) {
					replaceWithFloor(range[i][0], range[i][1]);
				}
				int[][] rewardRange = new int[][] {
						{ 4, 4 },
						{ 5, 4 },
						{ 6, 4 } 
				};
				for (int i = 0; i < rewardRange.length; ++i) {
					GoodsTile goods = new GoodsTile((byte) 6);
					goods.gridX = (byte) rewardRange[i][0];
					goods.gridY = (byte) rewardRange[i][1];
					currentMap.tiles[goods.gridY][goods.gridX] = goods;
				}
				GoodsTile goods = new GoodsTile((byte) 18);
				goods.gridX = 5;
				goods.gridY = 5;
				currentMap.tiles[goods.gridY][goods.gridX] = goods;
			}
			break;
		}
		case 38: {
			if (GameUtil.inventory.floor38Done == 0 && 
				currentMap.tiles[9][0].kind == 0 &&
				currentMap.tiles[9][2].kind == 0) {
				GameUtil.inventory.floor38Done = 1;
				replaceWithFloor(1, 8);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 40: {
			// While the state is 1, all twelve guard cells must be road before the state becomes 2
			// and the captain will fight.
			if (GameUtil.inventory.guardCaptainState == 1) {
				int[][] range = new int[][] {
						{ 1, 1 }, 
						{ 2, 1 }, { 3, 1 }, 
						{ 7, 1 }, { 8, 1 }, { 9, 1 },
						{ 2, 3 }, { 3, 3 }, 
						{ 4, 3 }, { 6, 3 }, { 7, 3 }, { 8, 3 } 
				};
				for (int i = 0; i < range.length; ++i) {
					if (currentMap.tiles[range[i][1]][range[i][0]].kind != 0) {
						allClear = false;
						break;
					}
				}
				if (allClear) {
					GameUtil.inventory.guardCaptainState = 2;
					DialogScreen.getInstance().showDialog(
							"你怎会击败我所有的手下？我和你誓不两立我决不认输。（骑士队长[失去了理智]）",
							false, null);
				}
				break;
			}
			// Monster 22 outside state 1 shows its dialog and hands TowerLayoutSetup to it as the
			// follow-up.
			if (monster.monsterId == 22) {
				TowerLayoutSetup event = new TowerLayoutSetup();
				DialogScreen.getInstance().showDialog(
						"这次先饶了你，[下次]碰到我会和你正式的决斗，你最好投降。（骑士队长[逃走]了）",
						false, event);
			}
			break;
		}
		case 41: {
			// Only the monster 29 spawned by the floor-41 wall handler in moveHero, at column 9,
			// row 1, triggers the wall-up and the goods at column 5, row 4.
			if (monster.monsterId == 29 && monster.gridX == 9 && monster.gridY == 1) {
				int[][] range = new int[][] { { 4, 5 }, { 5, 5 }, { 6, 5 } };
				for (int i = 0; i < range.length; ++i) {
					WallTile wall = new WallTile((byte) 0);
					wall.gridX = (byte) range[i][0];
					wall.gridY = (byte) range[i][1];
					currentMap.tiles[wall.gridY][wall.gridX] = wall;
				}
				replaceWithFloor(4, 6);
				replaceWithFloor(6, 6);
				GoodsTile goods = new GoodsTile((byte) 8);
				goods.gridX = 5;
				goods.gridY = 4;
				currentMap.tiles[goods.gridY][goods.gridX] = goods;
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 45: {
			// Floor 45 has two stages: first column 7 at rows 8 and 10, then column 4 at rows 8
			// and 10.
			if (GameUtil.inventory.floor45Done == 0) {
				if (
					currentMap.tiles[8][7].kind == 0 && 
					currentMap.tiles[10][7].kind == 0) {
					GameUtil.inventory.floor45Done = 1;
					replaceWithFloor(6, 9);
					SoundManager.getInstance().play(R.raw.open);
				}
				break;
			}
			if (GameUtil.inventory.floor45Done == 1 &&
					currentMap.tiles[8][4].kind == 0 && 
					currentMap.tiles[10][4].kind == 0) {
				GameUtil.inventory.floor45Done = 2;
				replaceWithFloor(3, 9);
				SoundManager.getInstance().play(R.raw.open);
			}
			break;
		}
		case 49: {
			if (monster.monsterId == 25 && GameUtil.inventory.scriptedEventStage == 1) {
				int[][] range1 = new int[][] {
						{ 4, 1 },
						{ 4, 3 },
						{ 6, 1 },
						{ 6, 3 } 
				};
				int[][] range2 = new int[][] {
						{ 4, 2 },
						{ 6, 2 },
						{ 5, 1 },
						{ 5, 3 } 
				};
				int counter1 = 0;
				for (int i = 0; i < range1.length; ++i) {
					if (currentMap.tiles[range1[i][1]][range1[i][0]].kind != 0) {
						counter1++;
					}
				}
				int counter2 = 0;
				for (int j = 0; j < range2.length; ++j) {
					if (currentMap.tiles[range2[j][1]][range2[j][0]].kind == 0) {
						counter2++;
					}
				}
				// Needs the four corner cells still occupied and the four edge cells road before
				// the centre tile at column 5, row 2 is passed to ScriptedEvent.
				if (counter1 == 4 && counter2 == 4) {
					Tile center = currentMap.tiles[2][5];
					new ScriptedEvent().trigger(center);
				}
				break;
			}
			if (monster.monsterId == 33 && GameUtil.inventory.scriptedEventStage == 2) {
				Tile center = currentMap.tiles[2][5];
				new ScriptedEvent().trigger(center);
			}
			break;
		}
		case 50: {
			if (monster.monsterId == 34) {
				// Clear time in whole seconds, shown in the dialog and handed to SlotAction.
				int n = (int) (playTime / 1000L);
				DialogScreen.getInstance().showDialog(
						"勇士，您消灭了魔王，恭喜通关，通关时间：[" + n + "秒]。从此，魔塔只是个传说......", 
						false, new SlotAction(this, n));
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected final void onChildClicked(final Widget currentChild, final int pos) {
		// Most tool buttons use up their buff, and each button is re-enabled from hasBuff
		// afterwards, so it stays active only if the buff is still held.
		super.onChildClicked(currentChild, pos);
		if (currentChild == btnMonsters) {
			// list the monsters of the current floor
			ObjectList items = new ObjectList((byte) 0);
			for (int i = 0; i < currentMap.tiles.length; ++i) {
				for (int j = 0; j < currentMap.tiles[i].length; ++j) {
					Tile tile = currentMap.tiles[i][j];
					if (tile.kind == 3) {
						items.add(tile);
					}
				}
			}
			if (items.size > 0) {
				MonsterTile[] monsters = new MonsterTile[items.size];
				for (int index = 0; index < items.size; ++index) {
					monsters[index] = (MonsterTile) items.get(index);
				}
				InventoryScreen.getInstance().showMonsters(monsters);
			} else {
				showMessage("没有怪物", false);
			}
		} else if (currentChild == btnFloorMenu) {
			FloorMenu.getInstance().show();
		} else if (currentChild == btnChatLog) {
			ChatLogDialog.getInstance().show();
		} else if (currentChild == btnDownFloor) {
			int nextFloor = floor - 1;
			// Unlike the stairs, this tool accepts floor indexes 0 to 49.
			if (nextFloor >= 0 && nextFloor <= 49) {
				loadFloor(nextFloor, false, -1, -1);
			}
			GameUtil.player.removeBuff(8);
			currentChild.setEnabled(GameUtil.player.hasBuff(8));
		} else if (currentChild == btnUpFloor) {
			int nextFloor = floor + 1;
			if (nextFloor >= 0 && nextFloor <= 49) {
				loadFloor(nextFloor, true, -1, -1);
			}
			GameUtil.player.removeBuff(9);
			currentChild.setEnabled(GameUtil.player.hasBuff(9));
		} else if (currentChild == btnPotion) {
			// Example: attack 100 and defense 80 add 180 hp.
			GameUtil.player.hp += GameUtil.player.attack + GameUtil.player.defense;
			refreshStats();
			GameUtil.player.removeBuff(22);
			currentChild.setEnabled(GameUtil.player.hasBuff(22));
		} else if (currentChild == btnSweep) {
			// opens every door of type 0 on the floor
			for (int i = 0; i < currentMap.tiles.length; ++i) {
				for (int j = 0; j < currentMap.tiles[i].length; ++j) {
					Tile tile = currentMap.tiles[i][j];
					if (tile.kind == 5 && ((DoorTile) tile).doorType == 0) {
						// j is the column and i the row, matching replaceWithFloor's column-first
						// arguments.
						replaceWithFloor(j, i);
					}
				}
			}
			GameUtil.player.removeBuff(10);
			currentChild.setEnabled(GameUtil.player.hasBuff(10));
		} else if (currentChild == btnAreaAttack) {
			// kills the monsters on the four neighbouring tiles
			int[][] range = new int[][] {
					{ GameUtil.player.gridX - 1, GameUtil.player.gridY },
					{ GameUtil.player.gridX + 1, GameUtil.player.gridY },
					{ GameUtil.player.gridX, GameUtil.player.gridY - 1 },
					{ GameUtil.player.gridX, GameUtil.player.gridY + 1 } };
			for (int i = 0; i < range.length; ++i) {
				int x = range[i][0];
				int y = range[i][1];
				// Only neighbours that hold a monster become road; stairs, walls and people stay.
				if (inMap(x, y) && currentMap.tiles[y][x].kind == 3) {
					replaceWithFloor(x, y);
				}
			}
			SoundManager.getInstance().play(R.raw.two);
			GameUtil.player.removeBuff(11);
			currentChild.setEnabled(GameUtil.player.hasBuff(11));
		} else if (currentChild == btnMirror) {
			// jumps to the mirrored position if it is road
			int x = 10 - GameUtil.player.gridX;
			int y = 10 - GameUtil.player.gridY;
			if (currentMap.tiles[y][x].kind == 0) {
				moveHeroTo(x, y, true);
				GameUtil.player.removeBuff(12);
				currentChild.setEnabled(GameUtil.player.hasBuff(12));
			}
		} else if (currentChild == btnPickaxe) {
			// breaks the wall in front of the hero
			int x = GameUtil.player.gridX;
			int y = GameUtil.player.gridY;
			// The cell in front comes from player.mode, the last direction set by moveHero, or 2
			// after an immediate placement.
			switch (GameUtil.player.mode) {
			case 0: --x; break;
			case 1: ++x; break;
			case 2: ++y; break;
			case 3: --y; break;
			default: break;
			}
			if (inMap(x, y)) {
				Tile tile = currentMap.tiles[y][x];
				// Only plain walls (variant 0) break, and the buff is used only when one does.
				if (tile.kind == 2 && ((WallTile) tile).variant == 0) {
					replaceWithFloor(x, y);
					SoundManager.getInstance().play(R.raw.open);
					GameUtil.player.removeBuff(14);
					currentChild.setEnabled(GameUtil.player.hasBuff(14));
				}
			}
		} else if (currentChild == btnEarthquake) {
			// breaks every plain wall on the floor
			for (int i = 0; i < currentMap.tiles.length; ++i) {
				for (int j = 0; j < currentMap.tiles[i].length; ++j) {
					Tile tile = currentMap.tiles[i][j];
					// Like the pickaxe, only variant 0 walls are removed, here across the whole
					// floor.
					if (tile.kind == 2 && ((WallTile) tile).variant == 0) {
						replaceWithFloor(j, i);
					}
				}
			}
			GameUtil.player.removeBuff(17);
			currentChild.setEnabled(GameUtil.player.hasBuff(17));
		} else if (currentChild == btnHolyLight) {
			int[][] range = new int[][] {
					{ GameUtil.player.gridX - 1, GameUtil.player.gridY },
					{ GameUtil.player.gridX + 1, GameUtil.player.gridY },
					{ GameUtil.player.gridX, GameUtil.player.gridY - 1 },
					{ GameUtil.player.gridX, GameUtil.player.gridY + 1 } };
			for (int i = 0; i < range.length; ++i) {
				int x = range[i][0];
				int y = range[i][1];
				if (inMap(x, y)) {
					Tile tile = currentMap.tiles[y][x];
					// Only adjacent walls of variant 2 are removed.
					if (tile.kind == 2 && ((WallTile) tile).variant == 2) {
						replaceWithFloor(x, y);
					}
				}
			}
		}
	}
	
	public final void showMessage(final String message) {
		// The public form always forces, replacing any message on screen.
		showMessage(message, true);
	}
	
	public final int columnToX(int col) {
		// Example: column 3 with 40-pixel tiles and mapRect.left 20 gives 140.
		return mapRect.left + GameUtil.tileWidth * col;
	}
	
	public final Tile getTile(int x, int y) {
		Tile[][] map = currentMap.tiles;
		// Returns null outside the map; the width is taken from the first row, so rows are assumed
		// to be equal in length.
		return x >= 0 && x < map[0].length && y >= 0 && y < map.length ? map[y][x] : null;
	}

	@Override
	protected final void drawChildren(final Canvas canvas, final Paint paint) {
		// Draws in three layers, road under every cell, then the tiles, then the hero, before
		// super draws the child widgets and animations on top.
		MapLoader map = this.currentMap;
		if (map != null) {
			Tile[][] tiles = map.tiles;
			if (tiles != null) {
				int startX = mapRect.left;
				int startY = mapRect.top;
				int offsetY = startY;
				
				// step 1, draw the road under everything
				for (int i = 0; i < tiles.length; ++i) {
					int offsetX = startX;
					for (int j = 0; j < tiles[i].length; ++j) {
						roadTile.draw(offsetX, offsetY, canvas, paint);
						offsetX += GameUtil.tileWidth;
					}
					offsetY += GameUtil.tileHeight;
				}
				
				// step 2, draw the tiles
				offsetY = startY;
				for (int i = 0; i < tiles.length; ++i) {
					int offsetX = startX;
					for (int j = 0; j < tiles[i].length; ++j) {
						Tile tile = tiles[i][j];
						if (tile.kind == 3) {
							MonsterTile monster = (MonsterTile) tile;
							// Monsters 16 and 24 are drawn with their image origin one tile left
							// and two tiles up, so a monster at column 5, row 4 covers columns 4
							// to 6 and rows 2 to 4.
							if (monster.monsterId != 16 && monster.monsterId != 24) {
								tile.draw(offsetX, offsetY, canvas, paint);
							} else {
								// large monsters cover 3x3 tiles
								tile.draw(
										offsetX - GameUtil.tileWidth, 
										offsetY - (GameUtil.tileHeight << 1), 
										canvas, paint);
							}
						} else {
							tile.draw(offsetX, offsetY, canvas, paint);
						}
						offsetX += GameUtil.tileWidth;
					}
					offsetY += GameUtil.tileHeight;
				}
			}
			
			// step 3, draw the hero
			PlayerStats player = GameUtil.player;
			// The frame file name comes from mode and modeTimer, for example hero/2_1.png for
			// facing down, frame 1.
			Bitmap bitmap = BitmapCache.loadAssetBitmap("hero/" + player.mode + "_" + player.modeTimer + ".png",
					GameUtil.tileWidth, GameUtil.tileHeight);
			if (bitmap != null) {
				canvas.drawBitmap(bitmap, heroDrawX, heroDrawY, paint);
			}
		}
		super.drawChildren(canvas, paint);
	}
	
	@Override
	public final boolean isModal() {
		// Showing the main menu is a side effect of this call, and it then reports true.
		MainMenu.getInstance().show();
		return true;
	}

	@Override
	public final boolean dispatchTouch(int action, int x, int y) {
		// a press outside the path overlay cancels the planned path
		if (action == MotionEvent.ACTION_DOWN && !pathOverlay.hitTest(x, y)) {
			pathOverlay.reset();
		}
		// The touch is still passed on to the children after the path is reset.
		return super.dispatchTouch(action, x, y);
	}

	public final int rowToY(int row) {
		// Example: row 5 with 40-pixel tiles and mapRect.top 20 gives 220.
		return mapRect.top + GameUtil.tileHeight * row;
	}
	
	@Override
	protected final void onHide() {
		super.onHide();
		// Hiding the screen cancels any queued map load task.
		cancelLoad();
	}
	
	public final void restartGame() {
		// Clears running animations and every cached map, resets player, inventory and save
		// buffer, then queues floor 1 as an upward arrival at the map's own entry cell.
		clearActions();
		for (int i = 0; i < mapCache.length; i++) {
			mapCache[i] = null;
		}
		// Sentinel values so the first loaded floor sets both bounds.
		minFloor = Integer.MAX_VALUE;
		maxFloor = Integer.MIN_VALUE;
		GameUtil.player.reset();
		GameUtil.inventory.reset();
		GameUtil.saveBuffer.reset();
		directionPad.release();
		pathOverlay.reset();
		refreshStats();
		cancelLoad();
		loadFloor(1, true, -1, -1);
		// The clock is reset after the load is queued, so play time starts at zero from this
		// moment.
		lastFrameTime = System.currentTimeMillis();
		playTime = 0L;
		lastShownSeconds = 0L;
	}
	
	public final void refreshStats() {
		// Rewrites every stat and key label from GameUtil.player; used after any change that
		// touches more than one value.
		hpLabel.setText("生命 "
				+ GameUtil.player.hp);
		attackLabel.setText("攻击 "
				+ GameUtil.player.attack);
		defenseLabel.setText("防御 "
				+ GameUtil.player.defense);
		goldLabel.setText("金币 "
				+ GameUtil.player.gold);
		goodsCount0.setText(""
				+ GameUtil.player.yellowKeys);
		goodsCount1.setText(""
				+ GameUtil.player.blueKeys);
		goodsCount2.setText(""
				+ GameUtil.player.redKeys);
		// A tool button is enabled only while the player holds the buff whose id sits at the same
		// index of slotIds.
		for (int i = toolButtons.length - 1; i >= 0; --i) {
			toolButtons[i].setEnabled(GameUtil.player.hasBuff(slotIds[i]));
		}
	}
	
	@Override
	public boolean shouldRun() {
		// The scheduler reads this flag; loadFloor sets it and cancelLoad clears it.
		return running;
	}
	
	@Override
	public final void run() {
		// myY starts at -1 so it falls back to the map's arrival row unless startY is given.
		int myY = -1;
		switch (loadState) {
		case MagicTowerScreen.LS_LOAD: {
			boolean error;
			try {
				// A floor's map is read from the maps folder in the assets once and then served
				// from mapCache on later visits.
				if (mapCache[mapIndex] == null) {
					InputStream in = GameActivity.getInstance()
							.getAssets()
							.open("maps/" + mapIndex);
					MapLoader tmpMap = new MapLoader(in);
					in.close();
					mapCache[mapIndex] = tmpMap;
				}
				error = false;
			} catch (Exception e) {
				e.printStackTrace();
				error = true;
			}
			if (error) {
				// On failure the cache slot is cleared and a message shown; floor and currentMap
				// keep their old values.
				mapCache[mapIndex] = null;
				GameView.getInstance().showMessage("加载地图信息出错!");
			} else {
				MapLoader map = mapCache[mapIndex];
				int myX;
				// An explicit start cell wins, and -1 means take it from the map. Arriving by
				// going up uses map.upArrivalX and map.upArrivalY; arriving by going down uses
				// map.downArrivalX and map.downArrivalY.
				if (startX >= 0) {
					myX = startX;
				} else {
					myX = -1;
				}
				if (startY >= 0) {
					myY = startY;
				}
				if (goingUp) {
					if (myX < 0) {
						myX = map.upArrivalX;
					}
					if (myY < 0) {
						myY = map.upArrivalY;
					}
				} else {
					if (myX < 0) {
						myX = map.downArrivalX;
					}
					if (myY < 0) {
						myY = map.downArrivalY;
					}
				}
				// floor is set before moveHeroTo so the step-on events run for the new floor at
				// the arrival cell.
				this.floor = mapIndex;
				currentMap = map;
				moveHeroTo(myX, myY, true);
				updateFloorLabel();
				// min and max grow to cover every floor loaded; restoreSave relies on this range.
				if (minFloor > floor) {
					minFloor = floor;
				}
				if (maxFloor < floor) {
					maxFloor = floor;
				}
			}
			// Runs after both success and failure, so the screen always returns to play and the
			// busy indicator is hidden.
			directionPad.release();
			pathOverlay.reset();
			loadState = MagicTowerScreen.LS_PLAY;
			cancelLoad();
			BusyIndicator.getInstance().hide();
			// show the touch-control hint once
			GameFlags mgset = GameFlags.getInstance();
			// The touch hint shows once; the flag is saved in the mgset preferences under
			// hasShowPointAction so it also survives restarts.
			if (!mgset.pointActionShown) {
				mgset.pointActionShown = true;
				SharedPreferences.Editor writer = GameActivity.getInstance()
						.getSharedPreferences("mgset", Context.MODE_PRIVATE).edit();
				writer.putBoolean("hasShowPointAction",
						mgset.pointActionShown);
				writer.commit();
				DialogScreen.getInstance().showDialog(
						"[点击地图]可以控制您的英雄移动,点击[第一次]生成移动路径,"
								+ "[再]点那个点就开始移动", false, null);
			}
			switch (floor) {
			case 35:
				// The first arrival at floor 35 sets saveBuffer to 1 and writes npc 4 at column
				// 10, row 10 into the cached floor 2 map.
				if (GameUtil.saveBuffer.getValue() == 0) {
					GameUtil.saveBuffer.setValue(1);
					// places an npc on floor 2
					NpcTile npc = new NpcTile((byte) 4);
					npc.gridX = 10;
					npc.gridY = 10;
					this.mapCache[2].tiles[npc.gridY][npc.gridX] = npc;
				}
				return;
			case 49: {
				if (GameUtil.inventory.scriptedEventStage == 0) {
					// Floor 49 starts its scripted event with no tile while the stage is 0.
					new ScriptedEvent().trigger(null);
				}
				return;
			}
			case 50: {
				if (GameUtil.inventory.finalBossDialogDone == 0) {
					// Floor 50 runs the final dialog while finalBossDialogDone is 0.
					new FinalBossDialog().restart();
				}
				return;
			}
			default:
				return;
			}
		}
		default:
			break;
		}
	}
	
	public final void restoreSave() throws IOException {
		// Reads the save in a fixed order: 4-byte ints through Util.bytesToInt for stats, then
		// single bytes from read for grid cell, buffs, floor range and flags.
		pathOverlay.reset();
		FileInputStream in = GameActivity.getInstance()
				.openFileInput("mt0");
		PlayerStats player = GameUtil.player;
		byte[] tmp4 = new byte[4];
		in.read(tmp4); player.hp = Util.bytesToInt(tmp4); 
		in.read(tmp4); player.attack = Util.bytesToInt(tmp4); 
		in.read(tmp4); player.defense = Util.bytesToInt(tmp4);
		in.read(tmp4); player.gold = Util.bytesToInt(tmp4); 
		in.read(tmp4); player.yellowKeys = Util.bytesToInt(tmp4); 
		in.read(tmp4); player.blueKeys = Util.bytesToInt(tmp4);
		in.read(tmp4); player.redKeys = Util.bytesToInt(tmp4); 
		in.read(tmp4); player.level = Util.bytesToInt(tmp4);
		// The grid cell is stored as one byte per coordinate.
		player.gridX = (byte) in.read(); 
		player.gridY = (byte) in.read(); 
		// One byte per buff slot, as many as player.buffs holds.
		for (int i = 0; i < player.buffs.length; ++i) {
			player.buffs[i] = in.read();
		}

		for (int i = 0; i < mapCache.length; ++i) {
			mapCache[i] = null;
		}
		// After min, max and the current floor, each floor in that range has a marker byte; 0
		// means a map follows and MapLoader reads it from the same stream, any other value leaves
		// the slot empty.
		minFloor = in.read();
		maxFloor = in.read();
		floor = in.read();
		for (int i = minFloor; i <= maxFloor; ++i) {
			if (in.read() == 0) {
				mapCache[i] = new MapLoader(in);
			} else {
				mapCache[i] = null;
			}
		}
		// The inventory is reset first, then each flag below takes one byte in this order.
		GameUtil.inventory.reset();
		Inventory inventory = GameUtil.inventory;
		inventory.bossOneDone = in.read();
		inventory.prisonerRescueDone = in.read();
		inventory.escapeNoticeDone = in.read();
		inventory.blueKeyShopDone = in.read();
		inventory.yellowKeyShopDone = in.read();
		inventory.storyStage = in.read();
		inventory.redKeyShopDone = in.read();
		inventory.blueKeyShopTwoDone = in.read();
		inventory.darkTribeDone = in.read();
		inventory.voidEventADone = in.read();
		inventory.miscFlagK = in.read();
		inventory.keyBundleShopDone = in.read();
		inventory.voidEventCDone = in.read();
		inventory.yellowKeyPurchaseDone = in.read();
		inventory.blueKeyPurchaseDone = in.read();
		inventory.shopUtilsDone = in.read();
		inventory.specialRoomDone = in.read();
		inventory.buyLifeDone = in.read();
		inventory.buyEarthquakeDone = in.read();
		inventory.scriptedEventStage = in.read();
		inventory.towerUnlocked = in.read();
		inventory.bossDialogDone = in.read();
		inventory.lordQuestStage = in.read();
		inventory.finalBossDialogDone = in.read();
		inventory.floor8Done = in.read();
		inventory.floor11Done = in.read();
		inventory.floor14Done = in.read();
		inventory.floor17LeftDone = in.read();
		inventory.floor17RightDone = in.read();
		inventory.floor33Done = in.read();
		inventory.floor34Done = in.read();
		inventory.floor38Done = in.read();
		inventory.floor45Done = in.read();
		inventory.guardCaptainState = in.read();
		// A count byte, then that many hint ids of one byte each.
		int itemCount = in.read();
		for (int i = 0; i < itemCount; ++i) {
			inventory.hintsRead.add(in.read());
		}

		byte[] timeBytes = new byte[4];
		in.read(timeBytes);
		// The time is saved in whole seconds and turned back into milliseconds; lastFrameTime is
		// set to now so the time before the restore is not added.
		playTime = Util.bytesToInt(timeBytes) * 1000;
		lastFrameTime = System.currentTimeMillis();
		lastShownSeconds = playTime / 1000L;
		timeLabel.setText(lastShownSeconds + "秒");
		GameUtil.saveBuffer.reset();
		GameUtil.saveBuffer.load(in);
		// A read past the end returns -1, and that case sets difficulty 1.
		if ((GameUtil.difficulty = in.read()) < 0) {
			GameUtil.difficulty = 1;
		}

		if (in != null) {
			in.close();
		}
		// The hero is placed at once on the saved cell, which also runs that cell's step-on events
		// for the restored floor.
		currentMap = mapCache[floor];
		moveHeroTo(GameUtil.player.gridX, GameUtil.player.gridY, true);
		refreshStats();
		updateFloorLabel();
		// Marks play as ready, as run does after a load.
		loadState = MagicTowerScreen.LS_PLAY;
	}
}
