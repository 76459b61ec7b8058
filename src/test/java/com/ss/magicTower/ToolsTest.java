/*
 * Robolectric tests of the tool buttons on the game screen. Each test lays a GoodsTile straight
 * into the current map and walks the hero onto it. It then waits for the matching button to turn
 * on, taps its centre and checks the map and the button. The helpers read the MagicTowerScreen
 * singleton, so a game must already be started.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: the tool buttons, and the floor menu's near-stairs check. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** Lays goods id on the cell next to the hero in direction dir and walks into it. */
    private void pickUp(int id, int dir, int col, int row) {
        // The tile's gridX and gridY are set to match its slot; tiles is indexed row first,
        // tiles[row][col].
        GoodsTile goods = new GoodsTile((byte) id);
        goods.gridX = (byte) col;
        goods.gridY = (byte) row;
        MagicTowerScreen.getInstance().currentMap.tiles[row][col] = goods;
        device.step(dir);
    }

    /**
     * Picks up tool id, waits for its button, and stands the hero on floor 1 at (5,1), below the
     * up stair at (5,0).
     */
    private void takeToolBelowTheFirstStair(int id, Widget button) {
        // From the new-game cell (5,10), step 3 (up) walks onto goods at (5,9); the trip to floor
        // 2 and back then leaves the hero at (5,1) on floor 1.
        pickUp(id, 3, 5, 9);
        assertTrue(device.until(() -> button.enabled, 3000));
        device.goTo(2, true);
        device.goTo(1, false);
    }

    private void tap(Widget w) {
        device.tap(w.posX + w.width / 2, w.posY + w.height / 2);
    }

    private static int yellowDoors() {
        int n = 0;
        for (Tile[] row : MagicTowerScreen.getInstance().currentMap.tiles) {
            for (Tile t : row) {
                // The short-circuit && casts to DoorTile only when kind is 5; a fresh floor 1 has
                // four doors with doorType 0.
                n += t.kind == 5 && ((DoorTile) t).doorType == 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aPickedUpToolTurnsItsButtonOnAndTappingItDoesItsWorkAndGreysIt() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        assertFalse(game.btnSweep.enabled);
        assertEquals(4, yellowDoors());
        // Goods id 10 turns btnSweep on; after one tap the four doors are gone, buff 10 is gone
        // and the button is off again.
        pickUp(10, 3, 5, 9);
        assertTrue(device.until(() -> game.btnSweep.enabled, 3000));
        tap(game.btnSweep);
        assertEquals(0, yellowDoors());
        assertFalse(GameUtil.player.hasBuff(10));
        assertFalse(game.btnSweep.enabled);
    }

    @Test
    public void theBombKillsTheMonstersBesideTheHeroAndKeepsTheStair() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        takeToolBelowTheFirstStair(11, game.btnAreaAttack);
        Tile[][] tiles = game.currentMap.tiles;
        // A monster goes at (4,1), left of the hero at (5,1); after the bomb that cell is kind 0,
        // while the stair cell (5,0) above stays kind 1.
        tiles[1][4] = new MonsterTile((byte) 0);
        tap(game.btnAreaAttack);
        assertEquals(0, tiles[1][4].kind);
        assertEquals(1, tiles[0][5].kind);
        assertFalse(game.btnAreaAttack.enabled);
    }

    @Test
    public void floorMenuFliesOnlyFromNextToAStair() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        takeToolBelowTheFirstStair(20, game.btnFloorMenu);
        FloorMenu menu = FloorMenu.getInstance();
        tap(game.btnFloorMenu);
        assertTrue(menu.isRunning());
        // Menu child 1 is floor 2; from (5,1), beside the up stair, the flight loads floor 2 and
        // closes the menu.
        tap(menu.getChild(1)); // floor 2
        assertTrue(device.until(() -> game.floor == 2 && game.loadState == 1, 3000));
        assertFalse(menu.isRunning());

        // One step right from the arrival cell (1,0) to (2,0) leaves no stair beside the hero, so
        // tapping child 0 (floor 1) leaves the menu open and the floor at 2.
        device.step(1); // to (2,0): no stair beside it
        tap(game.btnFloorMenu);
        tap(menu.getChild(0)); // floor 1
        assertTrue(menu.isRunning());
        assertEquals(2, game.floor);
    }
}
