/*
 * talk stores the NPC and opens a dialog with this object as its Action; run then passes that NPC
 * to addTileSprite and calls addSpriteAt with 22 and the player's current grid cell. run needs
 * talk first, because npc starts null.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.NpcTile;

/**
HolyWaterGift
**/
public final class HolyWaterGift implements Action{
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainscreen = MagicTowerScreen.getInstance();
        mainscreen.addTileSprite(npc);
        mainscreen.addSpriteAt(22,GameUtil.player.gridX,GameUtil.player.gridY);
    }

    public void talk(NpcTile np){
        npc = np;
        DialogScreen dialogscreen = DialogScreen.getInstance();
        dialogscreen.showDialog("很好，你居然找到了我，做为奖励，我将给你一瓶[圣水]。喝了它将按你的[攻击]和[防御]力的总和增加你的[生命]点数，你越晚用它效果越好。",false,this);
    }
}
