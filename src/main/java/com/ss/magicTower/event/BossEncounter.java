/*
 * Runs the first boss scene as a three-stage sequence shared by begin, invoke and run through the
 * stage field. begin disables the direction pad, fades the boss in at column 4, row 6 and rings
 * the player's cell with four type-25 monsters. The fade-in callback moves to stage 2, places the
 * boss tile and shows its speech with this object as the action. run then moves to stage 3,
 * re-enables the pad and plays a hit animation on the hero; that animation's callback clears the
 * boss and the ring, resets the player to 400 HP, 10 attack and 10 defense, and loads floor 2.
 */
package com.ss.magicTower.event;

import com.ss.util.SoundManager;
import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.R;
import com.ss.magicTower.a.BeAttackAnimation;
import com.ss.magicTower.a.FadeInAnimation;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.game.GameUtil;
import com.ui.manager.Callback;

public final class BossEncounter implements Action , Callback {
	@Override
	public void run() {
		// Only stage 2 acts here, so a run in any other stage does nothing.
		if (stage == 2){
			stage = 3;
			MagicTowerScreen screen = MagicTowerScreen.getInstance();

			screen.directionPad.setEnabled(true);

			BeAttackAnimation fadeOut = new BeAttackAnimation();
			// Adding half a tile centres the animation on the cell; with 32-pixel tiles the offset
			// is 16 pixels each way.
			fadeOut.teleport(screen.columnToX(4) + (GameUtil.tileWidth >> 1), screen.rowToY(8) + (GameUtil.tileHeight >> 1));
			fadeOut.listener = this;
			screen.addAction(fadeOut);

			SoundManager.getInstance().play(R.raw.two, true);
		}
	}

	// 1: boss fading in, 2: boss dialog shown, 3: hero fading out
	private int stage;
	public void begin() {
		// The completion flag is set as soon as the scene begins, before any animation finishes.
		GameUtil.inventory.bossOneDone = 1;
		stage = 1;
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.directionPad.setEnabled(false);
		screen.replaceWithFloor(4, 6);

		FadeInAnimation fadeIn = new FadeInAnimation("monster/32_0.png");
		fadeIn.teleport(screen.columnToX(4), screen.rowToY(6));
		screen.addAction(fadeIn);
		fadeIn.listener = this;

		// These entries are {row, column}, unlike the goods lists. They ring column 4, row 8.
		int list[][] =
		{{ 8, 3 },
		 { 8, 5 },
		 { 9, 4 },
		 { 7, 4 }};
		for (int i = 0; i < 4; i++){
			// A new tile object goes into each of the four cells.
			MonsterTile m = new MonsterTile((byte) 25);
			screen.currentMap.tiles[list[i][0]][list[i][1]] = m;
		}
		SoundManager.getInstance().play(R.raw.one);
	}

	@Override
	public void invoke() {
		if (stage == 1){
			stage = 2;
			MagicTowerScreen screen = MagicTowerScreen.getInstance();
			// Fills the cell that begin cleared with the boss tile once the fade-in has ended.
			screen.currentMap.tiles[6][4] = new MonsterTile((byte) 32);
			DialogScreen.getInstance().showDialog("[魔王 Zeno] 说：欢迎来到魔塔，你是第一百位挑战者。你若能打败我所有的手下，我就与你一对一的决斗。现在你必须接受我的安排。", false, this);
		}
		else if (stage == 3){
			SoundManager.getInstance().pauseMusic();
			MagicTowerScreen screen = MagicTowerScreen.getInstance();
			screen.replaceWithFloor(4, 6);

			int list[][] =
			{{ 8, 3 },
			 { 8, 5 },
			 { 9, 4 },
			 { 7, 4 }};
			for (int i = 0; i < 4; i++){
				// The list holds {row, column}, while replaceWithFloor takes the column first, so
				// the pair is swapped here.
				screen.replaceWithFloor(list[i][1], list[i][0]);
			}
			// These absolute values replace the stats, whatever the player had gathered.
			GameUtil.player.hp = 400;
			GameUtil.player.attack = 10;
			GameUtil.player.defense = 10;
			screen.refreshStats();
			screen.loadFloor(2, true, 2, 7);
		}
	}
}
