package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.game.GameUtil;

public final class FinalBossDialog implements Action {
	private final static String dialogues[] =
	{
		"勇者问：“你怎会在这里！你到底[是谁]？”",
		"小偷回答：“我在这里只有一个[理由]，那就是...”",
		"勇者问：“啊！你就是[魔王]！你怎么还活着？”",
		"魔王回答：“我是不会死的。以前我只是对你的[能力]做[测试]而已。”",
		"勇者问：“[什么]？你这是什么意思？你为什么要做这样的事情？”",
		"魔王回答：“[神圣剑]就是你装备的武器，[智慧权杖]我所装备的武器。先知说过无论谁使用它们都必需要有足够的智慧，且剑只能被真正的战士使用。”",
		"勇者问：“如你所说我就是那个[战士]”",
		"魔王回答：“是的，你是[最合适]的人选。但你刚到魔塔时，你的能力还不足以支配神圣剑。因此我在塔内安排了各类[机关]，让你通过战斗直到可以控制[神圣剑]。”",
		"勇者问：“很好，那么外面传说有一个[公主]被困在魔塔，就是为了把我[骗]到这里。是这样的吗？”",
		"魔王回答：“是的。现在如果我们能够合作那么这场闹剧就结束了。现在让我们一起用[权杖]破坏[神圣剑]，这样伟大的时代就要降临了。”",
		"勇者问：“我不会让你毁了[神圣剑],让[黑暗]降临。”"
	};
	/**
	 * Index of the next line to show; showDialog receives dialogues[index++], so the value is read
	 * before it grows.
	 */
	private int index;
	@Override
	public void run() {
		// With eleven lines, the twelfth call to run finds index 11 and ends the conversation.
		if (index < dialogues.length){
			// after the first line the speaker is placed on the map
			if (index == 1) {
				MonsterTile m  = new MonsterTile((byte) 34);
				m.gridX = 5;
				m.gridY = 4;
				MagicTowerScreen.getInstance().currentMap.tiles[m.gridY][m.gridX] = m;
			}
			DialogScreen.getInstance().showDialog(dialogues[index++], false, this);
		}
	}
	public void restart () {
		GameUtil.inventory.finalBossDialogDone = 1;
		index = 0;
		DialogScreen.getInstance().showDialog(dialogues[index++], false, this);
	}
}
