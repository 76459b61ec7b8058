/*
 * Drives a three-step talk tracked in inventory.lordQuestStage. talk sets stage 1 and opens a
 * dialog given this object. The first run moves to stage 2 and opens a second dialog, also given
 * this. The next run passes the NPC to addTileSprite, sets towerUnlocked and rewrites tiles in
 * cached map 24. Any other stage value makes run do nothing.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.NpcTile;
import com.ss.magicTower.model.RoadTile;
import com.ss.magicTower.model.Tile;
import com.ss.magicTower.model.WallTile;

/**
Princess talk; afterwards changes tiles on map 24.
**/
public final class LordQuest implements Action{
    NpcTile npc;
    @Override
    public void run(){
        if(GameUtil.inventory.lordQuestStage == 1){
            GameUtil.inventory.lordQuestStage = 2;
            DialogScreen dialogscreen = DialogScreen.getInstance();
            dialogscreen.showDialog("[勇士]：哦! 什么? 这只是个洋娃娃!",false,this);
        }else if(GameUtil.inventory.lordQuestStage == 2){
            MagicTowerScreen mainscreen = MagicTowerScreen.getInstance();
            mainscreen.addTileSprite(npc);
            GameUtil.inventory.towerUnlocked = 1;
            //load map modifications
            MapLoader map = mainscreen.mapCache[24];
            Tile[][] tiles = map.tiles;
            int [][] walkways = {
                {5,1},{5,2},{5,3}
            };
            for(int i=0;i<walkways.length;i++){
                RoadTile road = new RoadTile((byte)0);
                road.gridX = (byte)walkways[i][0];
                road.gridY = (byte)walkways[i][1];
                tiles[road.gridY][road.gridX] = road;
            }
            int [][] walls = {
                {4,0},{6,0}
            };
            for(int i=0;i<walls.length;i++){
                WallTile wall = new WallTile((byte)0);
                wall.gridX = (byte)walls[i][0];
                wall.gridY = (byte)walls[i][1];
                tiles[wall.gridY][wall.gridX] = wall;
            }
        }
    }

    public void talk(NpcTile nn){
        npc = nn;
        GameUtil.inventory.lordQuestStage = 1;
        DialogScreen dialogscreen = DialogScreen.getInstance();
        dialogscreen.showDialog("[公主]：时间到了，你已被命运选中。如果你不怕死亡,你最终将通过时空来到我这里。",false,this);
    }
}
