/*
 * Lets an NPC open a passage once cached map 23 no longer holds any road tile with roadIndex 1.
 * talk scans that map to pick the dialog, and only the finished-passage dialog is given this
 * object as its Action. So run's addTileSprite call, the floor at (5,2) and the door sound depend
 * on that branch, and run needs talk first to set npc.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.model.RoadTile;
import com.ss.magicTower.model.Tile;
import com.ss.util.SoundManager;

/**
DarkRoadEvent
**/
public final class DarkRoadEvent implements Action{
    NpcTile npc;

    @Override
    public void run(){
        MagicTowerScreen mainscreen = MagicTowerScreen.getInstance();
        mainscreen.addTileSprite(npc);
        mainscreen.replaceWithFloor(5,2);
        SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);

    }

    public void talk(NpcTile nn){
        npc = nn;
        Tile[][] tiles = MagicTowerScreen.getInstance().mapCache[23].tiles;
        boolean hiddenWallLeft = false;
        // The scan stops at the first match by breaking the inner loop and then the outer one
        // through the flag; a map with no such tile leaves the flag false and picks the finished
        // message.
        for(int i=0;i<tiles.length;i++){
            for(int j=0;j<tiles[i].length;j++){
                Tile o = tiles[i][j];
                if(o.kind == 0){
                    RoadTile r1 = (RoadTile)o;
                    if(r1.roadIndex == 1){
                        hiddenWallLeft = true;
                        break;
                    }
                }
            }
            if(hiddenWallLeft){
                break;
            }
        }
        DialogScreen dialogscreen = DialogScreen.getInstance();
        if(!hiddenWallLeft){
            dialogscreen.showDialog("哦, 我刚完成[暗道]。你每次都及时赶到，看在朋友的份上，你可以免费使用。好了下次见。",false,this);
        }else{
            dialogscreen.showDialog("你先到别的地方走走，我还在挖[暗道]。",false,null);
        }
    }
}
