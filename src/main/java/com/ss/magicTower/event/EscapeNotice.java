package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class EscapeNotice implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.addTileSprite(target);
	}
	public void start(NpcTile p) {
		target = p;
		if (DialogScreen.getInstance().showDialog("我们终于逃出来了。你的剑和盾被警卫拿走了，你必须先找到武器。我知道[铁剑]在[5楼]，[铁盾]在[9楼]，你最好先取到它们。我现在有事要做没法帮你，再见。", false, this))
		{
			// The seen flag is set only when showDialog returns true. run itself only calls
			// addTileSprite.
			GameUtil.inventory.escapeNoticeDone = 1;
		};
	}
}
