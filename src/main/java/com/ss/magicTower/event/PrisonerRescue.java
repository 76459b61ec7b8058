/*
 * Frees the player from the prison cell: start shows the fellow prisoner's speech with this object
 * as the action, and run clears a cell and sends the NPC along a path.
 */
package com.ss.magicTower.event;

import com.ss.util.SoundManager;
import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.R;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class PrisonerRescue implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		// Opens column 1, row 6, with the door sound played right after.
		screen.replaceWithFloor(1, 6);
		SoundManager.getInstance().play(R.raw.open);
		int list[][] =
		{{ 0, 6 },
		 { 0, 8}};
		// The two points form the path handed to addPathSprite along with the NPC.
		screen.addPathSprite(target, list);
	}
	public void start(NpcTile p) {
		target = p;
		if (DialogScreen.getInstance().showDialog("你清醒了吗？你到监狱时还处在昏迷中，魔法警卫把你扔到我这个房间。但你很幸运，我刚完成逃跑的暗道你就醒了，我们一起越狱吧。", false, this)){
			// The rescue flag is set only when showDialog returns true.
			GameUtil.inventory.prisonerRescueDone = 1;
		};
	}
}
