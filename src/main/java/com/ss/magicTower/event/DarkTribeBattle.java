/*
 * Runs a two-stage boss fight on the current map, with progress kept in inventory.darkTribeDone.
 * The first advanceBattle call passes the eight tiles around (5,5) to addTileSprite and puts a
 * monster in the centre and a door at (5,8). The second call shows a dialog given this object as
 * its Action. run then opens (5,2) and (5,8) and lays out twelve goods tiles around the ring.
 * Values of 2 or more make advanceBattle do nothing.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.Tile;
import com.ss.util.SoundManager;

/**
Skeleton tribe fight: boss appears, then doors open and rewards are placed.
**/
public final class DarkTribeBattle implements Action{

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        Tile[][] tiles = mainScreen.currentMap.tiles;
        //replace doors with floors
        int [][] doorsToFloor = {{5,2},{5,8}};
        // (5,8) is the door placed by the first advanceBattle step, so this loop reopens it along
        // with (5,2).
        for(int i=0;i<doorsToFloor.length;i++){
            mainScreen.replaceWithFloor(doorsToFloor[i][0],doorsToFloor[i][1]);
        }
        SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
        // add gifts for killing the dark tribe
        {
            // The goods form four lines of three: type 3 down column 3 and type 4 down column 7 on
            // rows 4 to 6, type 6 along row 7 and type 0 along row 3 on columns 4 to 6.
            int [][] goodStarts = {
                {3,4},{3,5},{3,6}
            };
            for(int i=0;i<goodStarts.length;i++){
                GoodsTile good = new GoodsTile((byte)3);
                good.gridX = (byte)goodStarts[i][0];
                good.gridY = (byte)goodStarts[i][1];
                // Tiles are indexed row first, so a good at column 3, row 4 is stored in
                // tiles[4][3].
                tiles[good.gridY][good.gridX] = good;
            }
            int [][] goodEnds = {
                {7,4},{7,5},{7,6}
            };
            for(int i=0;i<goodStarts.length;i++){
                GoodsTile good = new GoodsTile((byte)4);
                good.gridX = (byte)goodEnds[i][0];
                good.gridY = (byte)goodEnds[i][1];
                tiles[good.gridY][good.gridX] = good;
            }
            int [][] goodStarts2 = {
                {4,7},{5,7},{6,7}
            };
            for(int i=0;i<goodStarts.length;i++){
                GoodsTile good = new GoodsTile((byte)6);
                good.gridX = (byte)goodStarts2[i][0];
                good.gridY = (byte)goodStarts2[i][1];
                tiles[good.gridY][good.gridX] = good;
            }
            int [][] goodEnds2 = {
                {4,3},{5,3},{6,3}
            };
            for(int i=0;i<goodEnds2.length;i++){
                GoodsTile good = new GoodsTile((byte)0);
                good.gridX = (byte)goodEnds2[i][0];
                good.gridY = (byte)goodEnds2[i][1];
                tiles[good.gridY][good.gridX] = good;
            }
        }
    }

    public void advanceBattle(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        DialogScreen dialog = DialogScreen.getInstance();
        Tile[][] tiles = mainScreen.currentMap.tiles;
        switch(GameUtil.inventory.darkTribeDone){
            // The flag is advanced before anything else, so a repeated call goes to the next case
            // instead of spawning the boss again.
            case 0:
                GameUtil.inventory.darkTribeDone = 1;
                // These are rows 4 to 6 and columns 4 to 6 without the centre, which the new
                // monster then fills.
                mainScreen.addTileSprite(tiles[4][4]);
                mainScreen.addTileSprite(tiles[4][5]);
                mainScreen.addTileSprite(tiles[4][6]);
                mainScreen.addTileSprite(tiles[5][4]);
                mainScreen.addTileSprite(tiles[5][6]);
                mainScreen.addTileSprite(tiles[6][4]);
                mainScreen.addTileSprite(tiles[6][5]);
                mainScreen.addTileSprite(tiles[6][6]);
                {
                    //add an elite
                    MonsterTile monster = new MonsterTile((byte)10);
                    monster.gridX = 5;
                    monster.gridY = 5;
                    tiles[monster.gridY][monster.gridX] = monster;
                    DoorTile door2 = new DoorTile((byte)3);
                    door2.gridX = 5;
                    door2.gridY = 8;
                    tiles[door2.gridY][door2.gridX] = door2;
                    dialog.showDialog("很好, 你打败了[骷髅族]，但别想象藐视骷髅人那样藐视我。我对于你就象是神一样，是不可战胜的。呵呵, 来吧!",false,null);
                }
                break;
            case 1:
                GameUtil.inventory.darkTribeDone = 2;
                dialog.showDialog("上帝阿!我做梦也没想到我会被别人打败。毫无疑问你是比我强。但以你现在的状态对于[大法师]来说又太弱了，你仅仅取得了一个暂时的胜利。",false,this);
                break;
            default:
                break;
        
        }
    }
}
