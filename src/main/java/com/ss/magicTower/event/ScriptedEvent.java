/*
 * Runs a three-step encounter: each trigger call reads the stage kept in the shared inventory,
 * shows one dialog and moves the stage on, so any instance continues where the last call left off.
 * The second step swaps the touched tile for monster 33 in the same cell. The third passes this as
 * the dialog's follow-up, which leads to run. run then clears three cells to floor, fills parts of
 * rows 1, 3 and 4 with goods tiles and plays a sound.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.Tile;
import com.ss.util.SoundManager;

/**
 * 分三个阶段的对话脚本，最后一段对话结束后清理格子并在地图上放置物品
 */
public final class ScriptedEvent implements Action {

	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		MapLoader map = screen.currentMap;

		/* 清理格子 */
		screen.replaceWithFloor(5, 6);
		screen.replaceWithFloor(4, 3);
		screen.replaceWithFloor(6, 3);

		/* 物品类型 4 */
		int[][] coords = {
		    // x, y
		    { 7, 3 },
		    { 8, 3 },
		    { 9, 3 } };
		for (int i = 0; i < coords.length; i++) {
			GoodsTile goods = new GoodsTile((byte) 4);
			goods.gridX = (byte) coords[i][0];
			goods.gridY = (byte) coords[i][1];
			// tiles is indexed row first, hence [gridY][gridX]; e.g. the pair {7, 3} lands in row
			// 3, column 7.
			map.tiles[goods.gridY][goods.gridX] = goods;
		}

		/* 物品类型 3 */
		int[][] coords1 = {
		    // x, y
		    { 1, 3 },
		    { 2, 3 },
		    { 3, 3 } };
		for (int i = 0; i < coords1.length; i++) {
			GoodsTile goods = new GoodsTile((byte) 3);
			goods.gridX = (byte) coords1[i][0];
			goods.gridY = (byte) coords1[i][1];
			map.tiles[goods.gridY][goods.gridX] = goods;
		}

		/* 物品类型 6 */
		int[][] coords2 = {
		    // x, y
		    { 4, 4 },
		    { 5, 4 },
		    { 6, 4 } };
		for (int i = 0; i < coords2.length; i++) {
			GoodsTile goods = new GoodsTile((byte) 6);
			goods.gridX = (byte) coords2[i][0];
			goods.gridY = (byte) coords2[i][1];
			map.tiles[goods.gridY][goods.gridX] = goods;
		}

		/* 物品类型 2 和 13 */
		GoodsTile goods = new GoodsTile((byte) 2);
		goods.gridX = 4;
		goods.gridY = 1;
		map.tiles[goods.gridY][goods.gridX] = goods;

		GoodsTile goods1 = new GoodsTile((byte) 13);
		goods1.gridX = 6;
		goods1.gridY = 1;
		map.tiles[goods1.gridY][goods1.gridX] = goods1;

		SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
	}

	/**
	 * Each call advances scriptedEventStage by one, from 0 up to 3. At stage 3 or above nothing
	 * happens, so run is queued only once.
	 */
	public void trigger(Tile tile) {
		/* 第一阶段对话 */
		if (GameUtil.inventory.scriptedEventStage == 0) {
			/* 修改状态 */
			GameUtil.inventory.scriptedEventStage = 1;

			// With a null follow-up, nothing runs when either of the first two dialogs closes.
			DialogScreen.getInstance().showDialog(
					"你终于来了，我很想与你立刻决斗，但我的部下不同意。", false, null);
		}
		/* 第二阶段对话 */
		else if (GameUtil.inventory.scriptedEventStage == 1) {
			/* 修改状态 */
			GameUtil.inventory.scriptedEventStage = 2;

			DialogScreen.getInstance().showDialog(
					"啊！，我怎么被[封印]了，我只剩下[一成]的功力了！！！", false, null);

			/* 在原位置换成类型 33 的怪物 */
			MonsterTile monster = new MonsterTile((byte) 33);
			// The monster copies the old tile's grid position so its own coordinates match the
			// slot it is stored in.
			monster.gridX = tile.gridX;
			monster.gridY = tile.gridY;

			MagicTowerScreen.getInstance().currentMap.tiles[tile.gridY][tile.gridX] = monster;
		}
		/* 第三阶段对话 */
		else if (GameUtil.inventory.scriptedEventStage == 2) {
			/* 修改状态 */
			GameUtil.inventory.scriptedEventStage = 3;

			/* 对话结束后执行 run */
			DialogScreen.getInstance().showDialog("哈哈哈，很好，你是个合格的战士。", false,
					this);
		}
	}
}
