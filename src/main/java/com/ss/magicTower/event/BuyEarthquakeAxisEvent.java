/*
 * Sells an item for 4000 gold: a player with enough gold gets the purchase flag set, sprite 17
 * placed on their cell and the gold deducted, followed by a stats refresh, a sound and a message.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.util.SoundManager;

/**
 * 购买地震卷轴，花费 4000 金币
 */
public final class BuyEarthquakeAxisEvent implements Action {

	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		/* 购买地震卷轴 */
		PlayerStats player = GameUtil.player;
		// Exactly 4000 gold is accepted and leaves 0.
		if (player.gold >= 4000) {
			/* 完成交易 */
			GameUtil.inventory.buyEarthquakeDone = 1;
			screen.addSpriteAt(17,
					GameUtil.player.gridX, GameUtil.player.gridY);
			player.gold -= 4000;
			screen.refreshStats();
			SoundManager.getInstance().play(com.ss.magicTower.R.raw.buy);
			screen.showMessage("获得[地震卷轴]");
		}
		else {
			screen.showMessage("您没有[4000]金币");
		}
	}
}
