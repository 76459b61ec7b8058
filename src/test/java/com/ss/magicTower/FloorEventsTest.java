/*
 * Checks three floor events by starting a fresh Device and a new hard game in each test, moving
 * floors with goTo and then asserting on the shared GameUtil state and the game screen. Stats and
 * position are read from GameUtil.player, and tiles from the screen's currentMap or mapCache, so
 * every check follows the game's own state rather than what is drawn. The @After hook stops the
 * device, so each test must assign the field before anything else can fail.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.PlayerStats;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 9: floor events (the floor-3 ambush, floors 41-48 hurting on arrival, the floor-50 clear). */
@RunWith(RobolectricTestRunner.class)
public class FloorEventsTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    @Test
    public void theFloor3AmbushSendsTheHeroWeakenedToFloor2() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        device.goTo(3, true);
        // Direction 3 is up in the LRDU order; the dialog is awaited only after the second step.
        device.step(3);
        device.step(3);
        assertTrue(device.until(() -> DialogScreen.getInstance().isRunning(), 5000));
        device.confirm();
        // The stats are read only once floor 2 reports loadState 1, the same condition ShopsTest's
        // at helper waits on after loadFloor.
        assertTrue(device.until(() -> game.floor == 2 && game.loadState == 1, 8000));
        PlayerStats hero = GameUtil.player;
        // Joining the values into one string makes a failure show hp, attack, defense and cell
        // together.
        assertEquals("400 10 10 at 2,7", hero.hp + " " + hero.attack + " " + hero.defense + " at "
                + hero.gridX + "," + hero.gridY);
        // mapCache still holds floor 3 after leaving it; tiles are indexed [row][column], so this
        // is column 4, row 6, which must now be empty (kind 0).
        assertEquals(0, game.mapCache[3].tiles[6][4].kind);
    }

    @Test
    public void arrivingBesideAWizardOnFloors41To48CostsHpOnTheNewFloor() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        device.passGate();
        device.goTo(42, true);
        // A monster 29 beside floor 42's arrival cell (1,10); floor 41 has a wall there.
        MonsterTile wizard = new MonsterTile((byte) 29);
        // gridX and gridY are set to match the array slot, column 1 and row 9, directly above the
        // arrival cell.
        wizard.gridX = 1;
        wizard.gridY = 9;
        game.currentMap.tiles[9][1] = wizard;
        device.goTo(41, false);
        // A known hp of 1000 makes the cost exact: arriving gives 800, a loss of 200.
        GameUtil.player.hp = 1000;
        device.goTo(42, true);
        assertEquals(800, GameUtil.player.hp);
    }

    @Test
    public void beatingTheDemonKingOnFloor50RecordsTheClearTime() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        // Filling every slot with Integer.MAX_VALUE empties the table, so the clear time must land
        // in slot 0.
        Arrays.fill(GameUtil.highScores.scores, Integer.MAX_VALUE);
        device.passGate();
        device.goTo(50, true);
        // FinalBossDialog's eleven lines; after the first the demon king stands at (5,4).
        for (int i = 0; i < 11; i++) {
            device.until(() -> DialogScreen.getInstance().isRunning(), 3000);
            device.confirm();
        }
        GameUtil.player.attack = 6000;
        // playTime is in milliseconds; the whole second taken here bounds the recorded time from
        // below and playTime after the dialog bounds it from above.
        long from = game.playTime / 1000;
        for (int i = 0; i < 5; i++) {
            // Attack 6000 lets these five upward steps reach the demon king and win the fight.
            device.step(3);
        }
        assertTrue(device.until(() -> DialogScreen.getInstance().isRunning(), 5000));
        device.confirm();
        int time = GameUtil.highScores.scores[0];
        assertTrue(from + " " + time, time >= from && time <= game.playTime / 1000);
        assertTrue(device.top() instanceof TimeLimitDialog);
    }
}
