/*
 * Lays out the current floor in one call: rows of three goods of types 3, 4, 6 and 0, a stair at
 * column 5, row 0, and finally a cleared cell at column 5, row 7. Every list entry here is
 * {column, row}, and each tile is written to floor.tiles[row][column] with its own grid fields
 * set. The door sound plays before anything changes.
 */
package com.ss.magicTower.event;

import com.ss.util.SoundManager;
import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.R;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.StairTile;

public final class TowerLayoutSetup implements Action {
	@Override
	public void run() {
		SoundManager.getInstance().play(R.raw.open);
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		MapLoader floor = screen.currentMap;
		int list[][] =
		{{ 7, 1 },
		 { 8, 1 },
		 { 9, 1 }};
		// Type 3 goods fill columns 7 to 9 of row 1.
		for (int i = 0; i < list.length; i++){
			GoodsTile goods = new GoodsTile((byte) 3);
			goods.gridX = (byte)list[i][0];
			goods.gridY = (byte)list[i][1];
			floor.tiles[goods.gridY][goods.gridX] = goods;
		}

		int list2[][] =
		{{ 6, 3 },
		 { 7, 3 },
		 { 8, 3 }};
		// The bound is list.length, which is 3, so list2 must keep at least as many entries as
		// list; this loop places type 4 goods in columns 6 to 8 of row 3.
		for (int i = 0; i < list.length; i++){
			GoodsTile goods = new GoodsTile((byte) 4);
			goods.gridX = (byte)list2[i][0];
			goods.gridY = (byte)list2[i][1];
			floor.tiles[goods.gridY][goods.gridX] = goods;
		}

		int list3[][] =
		{{ 2, 3 },
		 { 3, 3 },
		 { 4, 3 }};
		// Also bounded by list.length; places type 6 goods in columns 2 to 4 of row 3.
		for (int i = 0; i < list.length; i++){
			GoodsTile goods = new GoodsTile((byte) 6);
			goods.gridX = (byte)list3[i][0];
			goods.gridY = (byte)list3[i][1];
			floor.tiles[goods.gridY][goods.gridX] = goods;
		}

		int list4[][] =
		{{ 1, 1 },
		 { 2, 1 },
		 { 3, 1 }};
		// Type 0 goods fill columns 1 to 3 of row 1.
		for (int i = 0; i < list4.length; i++){
			GoodsTile goods = new GoodsTile((byte) 0);
			goods.gridX = (byte)list4[i][0];
			goods.gridY = (byte)list4[i][1];
			floor.tiles[goods.gridY][goods.gridX] = goods;
		}

		StairTile stair = new StairTile((byte) 0);
		stair.gridX = 5;
		stair.gridY = 0;
		// The stair goes in the top row at column 5.
		floor.tiles[stair.gridY][stair.gridX] = stair;
		// Runs last, after the goods and stair are placed, and clears column 5, row 7.
		screen.replaceWithFloor(5, 7);
	}
}
