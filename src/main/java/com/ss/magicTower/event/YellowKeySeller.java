package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.util.SoundManager;

/**
Sell yellow key for coins (100)
**/
public final class YellowKeySeller implements Action{

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        PlayerStats ps = GameUtil.player;
        // The guard keeps yellowKeys from going below zero. Each sale takes one key and adds 100
        // gold; for example, 3 keys sell for 300.
        if(ps.yellowKeys > 0){
            ps.yellowKeys--;
            ps.gold += 100;
            mainScreen.refreshStats();
            SoundManager.getInstance().play(com.ss.magicTower.R.raw.buy);
            mainScreen.showMessage("金币+[100]");
        }else{
            mainScreen.showMessage("您没有[黄钥匙]");
        }
    }
}
