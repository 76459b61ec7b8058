/*
 * Sells five yellow keys for 50 gold: start shows the offer with this object as its action, and
 * run charges the gold, adds the keys and records the purchase.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class YellowKeyShop implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		// Exactly 50 gold is enough; with less, only a message is shown and nothing else changes.
		if (GameUtil.player.gold >= 50){
			GameUtil.inventory.yellowKeyShopDone = 1;
			// One purchase adds five keys at once, unlike the single blue key.
			GameUtil.player.yellowKeys += 5;
			GameUtil.player.gold -= 50;
			screen.refreshStats();
			screen.showMessage("获得五把[黄钥匙]");
		}
		else {
			screen.showMessage("您的金币不足[50]");
		}
	}

	public void start(NpcTile p) {
		target = p;
		DialogScreen.getInstance().showDialog("我有五把[黄钥匙]，你出[50]个金币就卖给你。", true, this);
	}
}
