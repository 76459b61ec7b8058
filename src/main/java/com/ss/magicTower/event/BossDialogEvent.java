/*
 * Plays a scripted boss scene as a state machine in the field stage, which start sets to 1 and
 * each step raises by one, up to 7. The same object is given to DialogScreen and set as listener
 * of the path sprite and the hit animation. run acts only in stages 1, 3, 4 and 6, invoke only in
 * stages 2 and 5, and a call in any other stage does nothing.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.a.BeAttackAnimation;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ui.manager.Callback;
import com.ss.util.SoundManager;

/**
 * 骑士队长与魔王登场的剧情事件
 */
public final class BossDialogEvent implements Action, Callback {

	/** 当前剧情阶段，0 为未开始 */
	private int stage;

	/**
	 * 开始剧情
	 */
	public void start() {
		// The done flag is set as soon as the scene starts, not when it ends.
		GameUtil.inventory.bossDialogDone = 1;
		stage = 1;
		DialogScreen.getInstance().showDialog("骑士队长说：“啊！又是你！！”（转身[逃跑]）",
		    false, this);
	}

	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		if (stage == 1) {
			stage = 2;

			/* 骑士队长移动到 (5, 7) */
			screen.addPathSprite(
					screen.currentMap.tiles[9][5], new int[][] { { 5, 7 } }).listener = this;
		}
		else if (stage == 3) {
			stage = 4;
			DialogScreen.getInstance().showDialog(
					"骑士队长说：“大王，[饶了我吧]，再给我一次机会阿.....”", false, this);
		}
		else if (stage == 4) {
			stage = 5;

			/* 在四周放置怪物 */
			final int[][] unit = { { 7, 4 }, { 7, 6 }, { 6, 5 }, { 8, 5 } };
			for (int i = 0; i < unit.length; i++) {
				MonsterTile monster = new MonsterTile((byte) 25);
				screen.currentMap.tiles[unit[i][0]][unit[i][1]] = monster;
			}

			/* 在骑士队长位置播放动画 */
			BeAttackAnimation animation = new BeAttackAnimation();
			// Centres the animation on column 5, row 7 by adding half a tile to the cell's left
			// and top, e.g. 16 pixels for a 32-pixel tile.
			animation.teleport(screen.columnToX(5) + (GameUtil.tileWidth >> 1),
			    screen.rowToY(7) + (GameUtil.tileHeight >> 1));
			animation.listener = this;
			screen.addAction(animation);

			SoundManager.getInstance().play(com.ss.magicTower.R.raw.two, true);
		}
		else if (stage == 6) {
			stage = 7;

			screen.addTileSprite(screen.currentMap.tiles[5][5]);
		}
	}

	@Override
	public void invoke() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		if (stage == 2) {
			stage = 3;

			/* 魔王出现在 (5, 5) */
			MonsterTile monster = new MonsterTile((byte) 32);
			monster.gridX = 5;
			monster.gridY = 5;
			screen.currentMap.tiles[5][5] = monster;

			DialogScreen.getInstance().showDialog("魔王说：“你敢[临阵脱逃]！”",
			    false, this);
		}
		else if (stage == 5) {
			stage = 6;

			SoundManager.getInstance().pauseMusic();

			/* 清理骑士队长和四周的怪物 */
			screen.replaceWithFloor(5, 7);

			final int[][] coords2 = { { 7, 4 }, { 7, 6 }, { 6, 5 }, { 8, 5 } };
			for (int i = 0; i < coords2.length; i++) {
				// The pair is swapped because unit holds row then column while replaceWithFloor
				// takes column then row, so these are the same four cells filled at stage 4.
				screen.replaceWithFloor(coords2[i][1], coords2[i][0]);
			}

			DialogScreen.getInstance().showDialog(
					"魔王说：“虽然我刚才态度异常，但别担心在决斗时，我会像刚才这个无用的家伙一样让手下一拥而上。我期待着与你[决斗]。”",
					false, this);
		}
	}
}
