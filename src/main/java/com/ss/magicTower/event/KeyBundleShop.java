/*
 * Trades 1000 gold for four yellow keys and one blue key in a single run call, and sets
 * keyBundleShopDone on success.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.util.SoundManager;

/**
Sells 4 yellow keys and 1 blue key for 1000 coins.
**/
public final class KeyBundleShop implements Action{
    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        PlayerStats ps = GameUtil.player;
        // With exactly 1000 gold the sale goes through and leaves 0; below that only the refusal
        // message appears and no field changes.
        if(ps.gold >= 1000){
            GameUtil.inventory.keyBundleShopDone = 1;
            ps.yellowKeys += 4;
            ps.blueKeys ++;
            ps.gold -= 1000;
            mainScreen.refreshStats();
            SoundManager.getInstance().play(com.ss.magicTower.R.raw.buy);
            mainScreen.showMessage("黄钥匙+[4],蓝钥匙+[1]");
        }else{
            mainScreen.showMessage("您没有[1000]金币");
        }
    }
}
