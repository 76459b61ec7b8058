/*
 * Trades 1000 gold for 2000 hit points when the player holds at least that much gold, setting the
 * purchase flag and refreshing stats; otherwise only a message appears.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.util.SoundManager;

/**
 * 购买生命，花费 1000 金币获得 2000 生命
 */
public final class BuyLifeEvent implements Action {

	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();

		/* 购买生命 */
		PlayerStats player = GameUtil.player;
		// On a refusal neither value changes, so the purchase can be tried again.
		if (player.gold >= 1000) {
			/* 完成交易 */
			GameUtil.inventory.buyLifeDone = 1;
			player.hp += 2000;
			player.gold -= 1000;
			screen.refreshStats();
			SoundManager.getInstance().play(com.ss.magicTower.R.raw.buy);
			screen.showMessage("生命+[2000]");
		}
		else {
			screen.showMessage("您没有[1000]金币");
		}
	}
}
