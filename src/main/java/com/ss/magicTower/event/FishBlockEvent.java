/*
 * An NPC speaks and, through run, has its tile passed to addTileSprite while (7,0) becomes floor
 * with the door sound. talk must come first, since it stores the NPC that run uses and hands this
 * object to the dialog as its Action.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.util.SoundManager;

/**
NPC leaves after talking and opens the way at (7,0).
**/
public final class FishBlockEvent implements Action{
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainscreen = MagicTowerScreen.getInstance();
        mainscreen.addTileSprite(npc);
        mainscreen.replaceWithFloor(7,0);
        SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
    }

    public void talk(NpcTile npc){
        this.npc = npc;
        DialogScreen dialogscreen = DialogScreen.getInstance();
        dialogscreen.showDialog("阿哈! 你还好吗? 这[大章鱼]挡住了我前进的道路，现在[暗道]终于完工了,你现在最好也躲开它。我要走了，再见。",false,this);
    }
}
