package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.element.Npc;
import com.ss.magicTower.game.GameUtil;

public final class GoldGift implements Action {
	Npc target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.addNpc(target);
		// Adds a flat 1000 regardless of current gold, and again on every run.
		GameUtil.player.gold += 1000;
		screen.refreshStats();
		screen.showMessage("金币+[1000]");
	}
	public void start(Npc p) {
		target = p;
		DialogScreen.getInstance().showDialog("谢谢你救了我，为感谢你的帮助，请收下这些礼物([1000金币])", false, this);
	}
}
