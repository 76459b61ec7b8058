/*
 * Gives the monster handbook: start shows the offer with this object as the action, and run
 * removes the NPC and places a sprite at the player's cell.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class MonsterHandbookOffer implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.addTileSprite(target);
		// Sprite 19 appears at the player's current grid position.
		screen.addSpriteAt(19, GameUtil.player.gridX, GameUtil.player.gridY);
	}

	public void start(NpcTile p) {
		target = p;		

		DialogScreen.getInstance().showDialog("我可以给你[怪物手册]，它可以[预测]出当前楼层各类怪物对你的[伤害]。", false, this);
	}
}
