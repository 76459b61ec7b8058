/*
 * Offers the player a blessing: start keeps the rescued NPC and shows a dialog with this object as
 * its action, and run, once reached, removes the NPC through addTileSprite and raises attack and
 * defense by 3% each, then shows the gains.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.game.GameUtil;

public final class AttackDefenseBlessing implements Action {
	NpcTile target;
	@Override
	public void run() {
		MagicTowerScreen screen = MagicTowerScreen.getInstance();
		screen.addTileSprite(target);
		// Integer division truncates, so an attack of 150 gains 4, and an attack below 34 gains 0.
		int addAttack = GameUtil.player.attack * 3 / 100;
		int addDefense = GameUtil.player.defense * 3 / 100;
		GameUtil.player.attack += addAttack;
		GameUtil.player.defense += addDefense;
		screen.refreshStats();
		screen.showMessage("攻击+[" + addAttack + "]" + ",防御+[" + addDefense + "]");
	}
	public void start(NpcTile p) {
		target = p;
		DialogScreen.getInstance().showDialog("谢谢你救了我，我可以用祝福魔法提升你[3%]的[攻击力]和[防御力]，现在就提升吗？", true, this);
	}
}
