/*
 * Checks a pattern on the current floor: both DOORS cells must have kind 0 and all seven WALLS
 * cells a non-zero kind. Only when both counts are full does it set the room flag and put goods 12
 * at column 3, row 3; any mismatch leaves the floor and the flag unchanged.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.Tile;

/**
 * 特殊房间检查，当前楼层指定格子满足条件时在中心放置物品
 */
public final class SpecialRoomCheck {

	/**
	 * 需要为空的格子坐标 (x, y)
	 */
	private static final int[][] DOORS = { { 3, 1 }, { 5, 3 } };

	/**
	 * 需要不为空的格子坐标 (x, y)
	 */
	private static final int[][] WALLS = { { 1, 1 }, { 1, 3 }, { 1, 5 },
	    { 3, 3 }, { 3, 5 }, { 5, 1 }, { 5, 5 } };

	/**
	 * 对当前楼层进行检查，符合条件时在 (3, 3) 放置物品
	 */
	public static void check() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		/* 统计为空的格子 */
		int openCount = 0;
		Tile[][] tiles = screen.currentMap.tiles;
		for (int i = 0; i < DOORS.length; i++) {
			// Pairs are (x, y) but tiles is indexed row first, so index 1 is used first.
			if (tiles[DOORS[i][1]][DOORS[i][0]].kind == 0) {
				openCount++;
			}
		}

		/* 统计不为空的格子 */
		int wallCount = 0;
		for (int i = 0; i < WALLS.length; i++) {
			if (tiles[WALLS[i][1]][WALLS[i][0]].kind != 0) {
				wallCount++;
			}
		}

		if (openCount == 2 && wallCount == 7) {
			GameUtil.inventory.specialRoomDone = 1;

			/* 在中心放置物品 */
			GoodsTile goods = new GoodsTile((byte) 12);
			goods.gridX = 3;
			goods.gridY = 3;
			tiles[goods.gridY][goods.gridX] = goods;
		}
	}
}
