/*
 * Shows one fixed hint, chosen by index, in a dialog and, when the dialog hands control back
 * through run, redraws the NPC that gave it. start must come before run, because run uses the npc
 * stored by start. When the player has buff 21, the hint index is also recorded in the inventory,
 * at most once.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.NpcTile;
import com.ss.util.IntList;

/**
 * 提示事件，显示 NPC 给出的提示，并在满足条件时记录已读过的提示。
 */
public final class HintEvent implements Action {

	public static final String[] HINTS = {
	    "有些门不能用[钥匙]打开，只有当你打败它的守卫后才会[自动]打开。",
	    "你购买了礼物后再与[商人]对话，他会告诉你一些重要的[消息]。",
	    "魔塔一共[50层]，每[10层]为一个区域。如果不打败此区域的[头目]就不能到更高的地方。",
	    "在商店里你最好选择[提升防御]，只有在攻击力[低于]敌人的防御力时才[提升攻击力]。",
	    "你是否注意到 5,9,14,16,18 楼有的[墙]与众不同？",
	    "如果你持有[十字架]，面对[兽人]和[吸血鬼]时你的攻击力加倍。在没有十字架的情况下你不可能打败吸血鬼。十字架被藏在高于[15楼]的[墙内]。",
	    "我听说在塔内有[2把]隐藏的[红钥匙]。", "在这区域不多次提升[攻击力]，就不能打败 石头人。切记前人教训！",
	    "[大法师]住在[25楼]，他是魔塔的主人。以你现在的状态去攻击他简直就是自杀。 你应当在取得更[高级别]的[道具]后再去打败他。",
	    "我没有什么可说的，但有一个确切的消息藏在这个楼层里。(我没有搞清楚此层在原游戏里的作用，现不找到所有的[暗墙29楼暗道]不开)",
	    "如果你到27楼时状态为：[生命1500]，[攻击80]，[防御98]，拥有[1兰]钥匙，[5黄]钥匙。那么祝贺你，你前期是比较成功的。",
	    "[双手剑士]的攻击力太高了，你最好到能对他[一击必杀]时再与他战斗。",
	    "魔塔有[50层]高,但似乎你[不能直接]到50楼。", "别匆忙，[放慢]速度。",
	    "如果你能用好[4种移动宝物]，你不用与强敌作战就能上楼。",
	    "你需要用[地震卷轴]取出[37楼]仓库内的所有宝物。", "存放[圣剑]的房间的门坏了，你必须用[镐]破墙而入。",
	    "塔内有个[幸运金币]。拥有它在打败敌人后能获得[2倍]的[金钱]。",
	    "谜题：在[3点]，拥有传送功能的[密宝]就会出现。",
	    "[巫师]会用魔法攻击路过的人，在2个[魔法警卫]间通过会使你的生命减少一半。",
	    "[44楼]被藏在[异空间]，你只能用[密宝]才能到达。",
	    "[神圣盾]能防御魔法攻击，但它被藏在[异空间]的楼层内。",
	    "[41楼 ]事实上是[左右对称]的。",
	    "如果要打败[魔龙]你需要 [圣剑]，[圣盾]，[屠龙匕] 或更高等级的装备。",
	    "[象骰子]上[5]的形状是一种[封印魔法]，你最好记住它在你与49楼[假魔王]战斗时有用。" };

	/** 此实例相应的 NPC */
	NpcTile npc;

	/**
	 * hintType indexes HINTS directly, so it must lie in 0 to HINTS.length - 1; any other value
	 * throws before the dialog opens or anything is recorded.
	 */
	public void start(NpcTile npc, int hintType) {
		this.npc = npc;

		/* 显示提示对话 */
		DialogScreen.getInstance().showDialog(HINTS[hintType], false, this);

		/* 玩家具有状态 21 时记录读过的提示 */
		if (GameUtil.player.hasBuff(21)) {
			IntList hintsRead = GameUtil.inventory.hintsRead;
			// indexOf keeps the list free of duplicates when the same hint is read twice.
			if (hintsRead.indexOf(hintType) < 0) {
				hintsRead.add(hintType);
			}
		}
	}

	@Override
	public void run() {
		MagicTowerScreen.getInstance().addTileSprite(npc);
	}
}
