/*
 * Each test starts an easy game and uses take to drop an item tile in the cell above the hero,
 * then walks into it. The checks read PlayerStats fields for the effect and the side panel's
 * labels and counters for what is shown. Floor bands are tested by taking the same gem before and
 * after goTo moves the hero to floor 11.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.EquipTile;
import com.ss.magicTower.model.GoodsTile;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.Tile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 5: keys fly to their counters, a tool lights its button, gems, potions and equipment raise the stats. */
@RunWith(RobolectricTestRunner.class)
public class ItemsTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** Puts item just above the hero and walks into it. */
    private void take(Tile item) {
        // WalkTest.put places the tile at the given column and row; gridY - 1 is the cell above,
        // and step(3) moves up into it.
        WalkTest.put(item, GameUtil.player.gridX, GameUtil.player.gridY - 1);
        device.step(3);
    }

    @Test
    public void keysFlyToTheirCountersAndAToolLightsItsButton() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        PlayerStats p = GameUtil.player;
        take(new GoodsTile((byte) 0));
        take(new GoodsTile((byte) 1));
        take(new GoodsTile((byte) 1));
        take(new GoodsTile((byte) 2));
        take(new GoodsTile((byte) 8));
        // The counts are polled for up to 3 s, since they need not be updated by the time the last
        // step returns.
        assertTrue(device.until(() -> p.yellowKeys == 1 && p.blueKeys == 2 && p.redKeys == 1 && p.hasBuff(8), 3000));
        assertEquals("1", Device.text(game.goodsCount0));
        assertEquals("2", Device.text(game.goodsCount1));
        assertEquals("1", Device.text(game.goodsCount2));
        // Holding buff 8 after the tool is taken enables the down-floor button.
        assertTrue(game.btnDownFloor.enabled);
    }

    @Test
    public void gemsPotionsAndEquipmentRaiseTheStatsByFloorBand() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        PlayerStats p = GameUtil.player;
        take(new GoodsTile((byte) 3));
        take(new GoodsTile((byte) 4));
        take(new GoodsTile((byte) 5));
        take(new GoodsTile((byte) 6));
        take(new EquipTile((byte) 1));
        // On easy a small potion gives 100 and a large one 400 on floors 1 to 10.
        assertEquals(101, p.attack);
        assertEquals(151, p.defense);
        assertEquals(1500, p.hp);
        assertEquals("生命 1500", Device.text(game.hpLabel));
        assertEquals("防御 151", Device.text(game.defenseLabel));
        device.goTo(11, true);
        take(new GoodsTile((byte) 3));
        // On floor 11 the same gem adds 2 instead of 1, so attack goes from 101 to 103.
        assertEquals(103, p.attack);
        assertEquals("攻击 103", Device.text(game.attackLabel));
    }
}
