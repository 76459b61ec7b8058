/*
 * Scripts an ambush on the current map as a sequence keyed on inventory.storyStage, which
 * advanceStage moves from 0 to 4. At stage 1, run sends nine tiles along paths through a chain of
 * animations, and when the last one finishes invoke shuts four doors. Later stages reopen (5,2)
 * and show two dialogs, and at stage 4 run reopens the other three doors and lays out rewards and
 * a stair at (5,10). For any other stage run does nothing.
 */
package com.ss.magicTower.event;

import com.ss.magicTower.Action;
import com.ss.magicTower.DialogScreen;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.a.MoveAnimation;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.MapLoader;
import com.ss.magicTower.model.StairTile;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Callback;
import com.ui.manager.Sprite;
import com.ss.util.SoundManager;

/**
Ambush event: guards walk in and doors close, then rewards and stairs appear once the fight is won.
**/
public final class StoryScript implements Action, Callback{

    @Override
    public void run(){
        MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
        MapLoader map = mainScreen.currentMap;
        if(GameUtil.inventory.storyStage == 1){
            // Each start is a column, row pair, so the tile at column 1, row 3 is read as
            // tiles[3][1]; paths[i] is the route for pathStarts[i], so both arrays must keep the
            // same length and order.
            int [][] pathStarts = {
                {5,3},{1,3},{0,2},
                {1,2},{2,2},{9,3},
                {10,2},{9,2},{8,2}
            };
            int [][][] paths = {
                {{5,0}},{{4,3},{4,5},{5,5}},{{0,3},{4,3},{4,5}},
                {{1,3},{4,3},{4,4}},{{2,3},{4,3},{4,3}},{{5,3}},
                {{10,3},{6,3},{6,5}},{{9,3},{6,3},{6,4}},{{8,3},{6,3},{6,3}}
            };
            // chain the walk animations; the last one reports back when done
            MoveAnimation[] anis = new MoveAnimation[pathStarts.length];
            Sprite tail = null;
            // Each animation becomes the next of the one before it. For example, anis[0].next
            // is anis[1], and so on up to anis[8].
            for(int i=0;i<anis.length;i++){
                Tile start = map.tiles[pathStarts[i][1]][pathStarts[i][0]];
                MoveAnimation ani = new MoveAnimation(start);
                // The animation is placed at the pixel position of its start tile before it gets a
                // path, so it walks from where the tile already sits.
                ani.teleport(
                    mainScreen.columnToX(start.gridX),
                    mainScreen.rowToY(start.gridY)
                );
                ani.setPath(paths[i]);
                anis[i]=ani;
                if(tail!=null){
                    tail.next = ani;
                }
                // Only the last animation has this object as listener, so the doors in invoke are
                // tied to that final walk rather than to each guard.
                if(i == anis.length - 1){
                    ani.listener = this;
                }
                tail = ani;
            }
            // Only the head of the chain is registered with the screen. The others are reached
            // only through their next links.
            mainScreen.addAction(anis[0]);
            // (4,5) and (6,5) lie on the routes starting at (1,3) and (10,2).
            int [][] doorsToFloor = {{3,3},{7,3},{4,5},{6,5}};
            for(int i=0;i< doorsToFloor.length;i++){
                mainScreen.replaceWithFloor(doorsToFloor[i][0],doorsToFloor[i][1]);
            }
            SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
        }else if(GameUtil.inventory.storyStage == 4){
            //replace doors with floors
            int [][] doorsToFloor = {{3,3},{7,3},{5,6}};
            for(int i=0;i<doorsToFloor.length;i++){
                mainScreen.replaceWithFloor(doorsToFloor[i][0],doorsToFloor[i][1]);
            }
            SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
            {
                // Three type 3 goods go on row 2 at columns 0 to 2, type 4 on row 2 at columns 8
                // to 10, type 6 on row 3 at columns 0 to 2 and type 0 on row 3 at columns 8 to 10.
                int [][] goodStarts = {
                        {0,2},{1,2},{2,2}
                };
                for(int i=0;i<goodStarts.length;i++){
                    GoodsTile good = new GoodsTile((byte)3);
                    good.gridX = (byte)goodStarts[i][0];
                    good.gridY = (byte)goodStarts[i][1];
                    map.tiles[good.gridY][good.gridX] = good;
                }
                int [][] goodEnds = {
                        {8,2},{9,2},{10,2}
                };
                for(int i=0;i<goodStarts.length;i++){
                    GoodsTile good = new GoodsTile((byte)4);
                    good.gridX = (byte)goodEnds[i][0];
                    good.gridY = (byte)goodEnds[i][1];
                    map.tiles[good.gridY][good.gridX] = good;
                }
                int [][] goodStarts2 = {
                        {0,3},{1,3},{2,3}
                };
                for(int i=0;i<goodStarts.length;i++){
                    GoodsTile good = new GoodsTile((byte)6);
                    good.gridX = (byte)goodStarts2[i][0];
                    good.gridY = (byte)goodStarts2[i][1];
                    map.tiles[good.gridY][good.gridX] = good;
                }
                int [][] goodEnds2 = {
                        {8,3},{9,3},{10,3}
                };
                for(int i=0;i<goodEnds2.length;i++){
                    GoodsTile good = new GoodsTile((byte)0);
                    good.gridX = (byte)goodEnds2[i][0];
                    good.gridY = (byte)goodEnds2[i][1];
                    map.tiles[good.gridY][good.gridX] = good;
                }
                StairTile stair = new StairTile((byte)0);
                stair.gridX = 5;
                stair.gridY = 10;
                map.tiles[stair.gridY][stair.gridX] = stair;
            }
        }
    }

    public void advanceStage(){
        DialogScreen dialog = DialogScreen.getInstance();
        switch(GameUtil.inventory.storyStage){
            case 0:
                // The stage moves only when showDialog returns true; if it returns false, the same
                // case runs again on the next call.
                if(dialog.showDialog("哈哈哈, 你是如此的幸运能安全到达这里。 但现在好运离你而去了，你[中埋伏]了，弟兄们给我上。",false,this)){
                    GameUtil.inventory.storyStage = 1;
                }
                break;
            case 1:
                {
                    MagicTowerScreen mainScreen = MagicTowerScreen.getInstance();
                    // Case 1 shows no dialog, so it advances without a return check and reopens
                    // (5,2), one of the doors invoke shut.
                    GameUtil.inventory.storyStage = 2;
                    mainScreen.replaceWithFloor(5,2);
                    SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
                    break;
                }
            case 2:
                if(dialog.showDialog("你怎能杀出重围？我是决不会让你通过的，来吧，我要与你决斗!",false,null)){
                    GameUtil.inventory.storyStage = 3;
                }
                break;
            case 3:
                if(dialog.showDialog("不,这是不可能的， 你怎会打败我！ 你别太得意，后面还有许多强大的[对手]和[机关]存在，你稍有[疏忽]就必死无疑。",false,this)){
                    // Stage 4 is the value run checks before reopening the doors and placing the
                    // rewards, and the dialog just opened is given this object as its Action.
                    GameUtil.inventory.storyStage = 4;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void invoke(){
        MapLoader map = MagicTowerScreen.getInstance().currentMap;
        // shut the player in once the guards are in place
        int [][] doors = {{3,3},{7,3},{5,2},{5,6}};
        for(int i=0;i<doors.length;i++){
            DoorTile door = new DoorTile((byte)3);
            door.gridX = (byte)doors[i][0];
            door.gridY = (byte)doors[i][1];
            map.tiles[door.gridY][door.gridX] = door;
        }
        SoundManager.getInstance().play(com.ss.magicTower.R.raw.open);
    }
}
