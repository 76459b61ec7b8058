/*
 * Sells one blue key for 200 gold. talk stores the NPC and opens a dialog that is given this
 * object as its Action, and run makes the sale if gold allows, otherwise it only shows the
 * shortfall message.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.NpcTile;

/**
blue key shop2
**/
public final class BlueKeyShop2 implements Action{
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        // Exactly 200 is enough and leaves 0 gold; 199 falls to the else branch and no field
        // changes.
        if(GameUtil.player.gold >= 200){
            // A purchase sets floor 15's done flag, so the shop then turns to its hint.
            GameUtil.inventory.blueKeyShopTwoDone = 1;
            GameUtil.player.blueKeys += 1;
            GameUtil.player.gold -= 200;
            mainScreen.refreshStats();
            mainScreen.showMessage("获得一把[蓝钥匙]");
        }else{
            mainScreen.showMessage("您的金币不足[200]");
        }
    }

    public void talk(NpcTile nn){
        npc = nn;
        DialogScreen talkscreen = DialogScreen.getInstance();
        talkscreen.showDialog("我有一把[蓝钥匙]，你出[200]个金币就卖给你。",true,this);
    }
}
