package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.Tile;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 4: fighting a monster, refusing an unbeatable one, and losing a fight. */
@RunWith(RobolectricTestRunner.class)
public class FightTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** Steps the pad in each direction of dirs (L, R, D, U) and lets any fight finish. */
    private void walk(String dirs) {
        for (char c : dirs.toCharArray()) {
            device.step("LRDU".indexOf(c));
            device.until(() -> !BattleScreen.getInstance().isRunning(), 10000);
        }
    }

    @Test
    public void aBeatableMonsterIsFoughtBlowForBlowAndAnUnbeatableOneRefused() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        PlayerStats hero = GameUtil.player;
        walk("UUUL");
        // The green slime (hp 35, atk 18, def 1, gold 1) at (3,7): attack 1 cannot hurt it.
        hero.attack = 1;
        device.step(0);
        assertFalse(BattleScreen.getInstance().isRunning());
        assertTrue(game.messageBox.visible);
        Tile slime = game.currentMap.tiles[7][3];
        assertEquals(3, slime.kind);
        // 12 per blow needs three, so with the hero striking first the slime lands two of 8.
        hero.attack = 13;
        hero.defense = 10;
        hero.addBuff(15, 1);
        device.step(0);
        assertTrue(BattleScreen.getInstance().isRunning());
        assertTrue(device.until(() -> !BattleScreen.getInstance().isRunning(), 10000));
        assertEquals(1000 - 16, hero.hp);
        assertEquals(0, game.currentMap.tiles[7][3].kind);
        // Gold 1, doubled on the easy level and again by the lucky coin.
        assertEquals(4, hero.gold);
    }

    @Test
    public void losingAFightEndsInTheDeathDialogAndBackAtTheStartMenu() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        device.passGate();
        device.goTo(40, true);
        // (5,6) calls the captain's guards, who then strike first.
        walk("UURU");
        device.confirm();
        walk("UUL");
        GameUtil.player.attack = 300;
        GameUtil.player.hp = 100;
        device.step(3);
        assertTrue(device.until(() -> DialogScreen.getInstance().isRunning(), 3000));
        assertTrue(GameUtil.player.hp <= 0);
        device.confirm();
        assertTrue(device.top() instanceof MainMenu2);
    }
}
