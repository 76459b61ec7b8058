package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.a.MoveAnimation;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.NpcTile;
import com.ui.manager.Callback;

/**
An NPC walks up after the ambush is beaten and gives a hint.
**/
public final class BossEncounter2 implements Action, Callback{
    /**
     * Set only in start(). Until then run() would pass null to addTileSprite.
     */
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        mainScreen.addTileSprite(npc);
    }

    public void start(){
        // The stage moves from 4 to 5 at once, so later calls do nothing. The NPC is spawned at
        // most once.
        if(GameUtil.inventory.storyStage == 4){
            GameUtil.inventory.storyStage = 5;
            MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
            int [][] path1 = {
                {0,7},{2,7},{2,10},{4,10},{4,9},{5,9}
            };
            npc = new NpcTile((byte)4);
            npc.gridX = 0;
            npc.gridY = 9;
            // The NPC is written into the grid at x 0, y 9 before its path animation is added.
            mainScreen.currentMap.tiles[npc.gridY][npc.gridX] = npc;
            MoveAnimation walk = mainScreen.addPathSprite(npc,path1);
            walk.listener = this;
        }
        
    }

    @Override
    public void invoke(){
        DialogScreen dialog = DialogScreen.getInstance();
        dialog.showDialog("嘿！我们又见面了！非常感谢你打败了此区域的头目。我正苦恼于如何到更高的楼层，现在我终于可以上去了。 我听说[银盾]在[11楼]，[银剑]在[17楼]，这消息不知道对你是否有用。",false,this);
    }
}
