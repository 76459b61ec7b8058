/*
 * Rewards the rescue with gold: start shows the thanks with this object as the action, and run
 * removes the NPC and adds 1000 gold.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class GoldGift implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.addTileSprite(target);
		// No upper bound is checked before adding.
		GameUtil.player.gold += 1000;
		screen.refreshStats();
		screen.showMessage("金币+[1000]");
	}
	public void start(NpcTile p) {
		target = p;
		DialogScreen.getInstance().showDialog("谢谢你救了我，为感谢你的帮助，请收下这些礼物([1000金币])", false, this);
	}
}
