/*
 * Robolectric tests that start the app on a simulated Device, begin an easy game, put a tile
 * directly above the hero with WalkTest.put, and step up with the direction pad to check what
 * happens. Each test builds its own Device, and the @After method stops its loop thread so the
 * next test starts alone.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.DoorTile;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.Tile;
import com.ss.magicTower.model.WallTile;
import com.ui.manager.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: each door colour needs and uses its key; hidden walls open when walked into. */
@RunWith(RobolectricTestRunner.class)
public class DoorsTest {
    /**
     * Each test sets this, so stop() needs every test to call Device.start first.
     */
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** The tile just above the hero. */
    private static Tile above() {
        return MagicTowerScreen.getInstance().getTile(GameUtil.player.gridX, GameUtil.player.gridY - 1);
    }

    /** Gives the hero the yellow, blue and red key counts in keys. */
    private static void hold(int[] keys) {
        // The indexes match door colours as the test's loop uses them: 0 yellow, 1 blue, 2 red.
        GameUtil.player.yellowKeys = keys[0];
        GameUtil.player.blueKeys = keys[1];
        GameUtil.player.redKeys = keys[2];
    }

    @Test
    public void eachDoorNeedsItsKeyAndUsesIt() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        PlayerStats p = GameUtil.player;
        Widget[] counters = { game.goodsCount0, game.goodsCount1, game.goodsCount2 };
        for (int colour = 0; colour < 3; colour++) {
            // The row is read before stepping, so an opened door should leave the hero on row - 1.
            int row = p.gridY;
            WalkTest.put(new DoorTile((byte) colour), p.gridX, row - 1);
            int[] held = { 2, 2, 2 };
            // Only this door's key is withheld, so the other two keys, held at 2 each, must not
            // open it.
            held[colour] = 0;
            hold(held);
            device.step(3);
            // The assertion expects kind 5 still above the hero while the key is missing.
            assertEquals("door " + colour + " without its key", 5, above().kind);
            held[colour] = 2;
            hold(held);
            device.step(3);
            assertEquals("door " + colour + " opened", row - 1, p.gridY);
            // One key is used: this colour goes from 2 to 1, and the other two stay at 2.
            held[colour] = 1;
            assertArrayEquals(held, new int[] { p.yellowKeys, p.blueKeys, p.redKeys });
            // The on-screen counter for this colour must show the new count as well.
            assertEquals("1", Device.text(counters[colour]));
        }
    }

    @Test
    public void hiddenWallOpensWhenWalkedInto() throws Exception {
        device = Device.start();
        device.newGame(true);
        WalkTest.put(new WallTile((byte) 3), GameUtil.player.gridX, GameUtil.player.gridY - 1);
        device.step(3);
        // Passing needs the hero to have moved into the wall's cell; 5,9 is that cell when the
        // easy game starts him at column 5, row 10.
        assertEquals("5,9", GameUtil.player.gridX + "," + GameUtil.player.gridY);
    }
}
