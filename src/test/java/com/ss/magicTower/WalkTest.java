package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.Tile;
import com.ss.magicTower.model.WallTile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 3: the pad steps the hero, map taps plan, mark and walk a path, a tap off the map clears it, walls stop him. */
@RunWith(RobolectricTestRunner.class)
public class WalkTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** Puts tile at column x, row y of the current floor. */
    static void put(Tile tile, int x, int y) {
        tile.gridX = (byte) x;
        tile.gridY = (byte) y;
        MagicTowerScreen.getInstance().currentMap.tiles[y][x] = tile;
    }

    private static String hero() {
        return GameUtil.player.gridX + "," + GameUtil.player.gridY;
    }

    @Test
    public void padAndMapTapsWalkTheHeroAndWallsStopHim() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        PathSelector selector = game.pathOverlay;
        device.step(3);
        assertEquals("5,9", hero());
        device.tapCell(8, 7);
        assertEquals(8, selector.selX);
        assertEquals(7, selector.selY);
        assertTrue(selector.path.size > 0);
        // the selected cell is marked in cyan
        int x = game.columnToX(8) + GameUtil.tileWidth / 2;
        int y = game.rowToY(7) + GameUtil.tileHeight / 2;
        assertEquals(0xFF00FFFF, device.frame().getPixel(x, y));
        device.tap(740, 330);
        assertEquals(-1, selector.selX);
        assertEquals(0, selector.path.size);
        device.tapCell(8, 7);
        device.tapCell(8, 7);
        device.until(() -> hero().equals("8,7") && game.heroDrawX == game.heroTargetX, 5000);
        assertEquals("8,7", hero());
        device.step(3);
        assertEquals("8,7", hero());
    }

    @Test
    public void plannedPathGoesAroundAMonsterTheHeroCannotBeat() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        // (4,7) is reached only past (5,7), a monster the hero beats with a loss; from there the
        // short way to the hero at (5,10) runs through (5,8), one he cannot hurt, the long way
        // round through (7,8).
        put(new WallTile((byte) 0), 3, 7);
        put(new MonsterTile((byte) 15), 5, 7);
        put(new MonsterTile((byte) 6), 5, 8);
        game.replaceWithFloor(7, 8);
        device.tapCell(4, 7);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < game.pathOverlay.path.size; i++) {
            PriorityCell cell = (PriorityCell) game.pathOverlay.path.get(i);
            cells.add(cell.gridX + "," + cell.gridY);
        }
        assertTrue(cells.toString(), cells.contains("7,8"));
        assertFalse(cells.toString(), cells.contains("5,8"));
    }
}
