/*
 * Sells one red key for 800 gold. talk stores the NPC and opens a dialog given this object as its
 * Action, and run completes the sale when gold allows, setting redKeyShopDone.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.NpcTile;

/**
Red key shop
**/
public final class RedKeyShop implements Action{
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        // 800 gold is just enough and leaves 0; any less only shows the shortfall message.
        if(GameUtil.player.gold >= 800){
            GameUtil.inventory.redKeyShopDone = 1;
            GameUtil.player.redKeys += 1;
            GameUtil.player.gold -= 800;
            mainScreen.refreshStats();
            mainScreen.showMessage("获得一把[红钥匙]");
        }else{
            mainScreen.showMessage("您的金币不足[800]");
        }
    }

    public void talk(NpcTile nn){
        npc = nn;
        DialogScreen talkscreen = DialogScreen.getInstance();
        talkscreen.showDialog("我有一把[红钥匙]，你出[800]个金币就卖给你。",true,this);
    }
}
