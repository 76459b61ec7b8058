/*
 * Sells three blue keys for 2000 gold as an Action, flagging the purchase in the inventory and
 * refreshing the on-screen stats.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.game.GameUtil;
import com.ss.util.SoundManager;

public final class BlueKeyPurchase implements Action {

	@Override
	public final void run() {
		MagicTowerScreen s = MagicTowerScreen.getInstance();
		PlayerStats st = GameUtil.player;
		// Exactly 2000 gold is enough; with less, no state changes and only a message shows.
		if (st.gold >= 2000) {
			GameUtil.inventory.blueKeyPurchaseDone = 1;
			st.blueKeys += 3;
			st.gold -= 2000;
			s.refreshStats();
			SoundManager.getInstance().play(com.ss.magicTower.R.raw.buy);
			s.showMessage("蓝钥匙+[3]");
		} else {
			s.showMessage("您没有[2000]金币");
		}
	}

}
