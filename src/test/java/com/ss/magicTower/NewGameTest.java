package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.Widget;
import com.ui.manager.WrappedText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Job 2: 开始游戏 on either level starts floor 1 with a fresh panel, the level shown and the clock running. */
@RunWith(RobolectricTestRunner.class)
public class NewGameTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    private static int seconds(String clock) {
        return Integer.parseInt(clock.replace("秒", ""));
    }

    @Test
    public void newGameOnEitherLevelStartsFloorOneFreshWithTheClockRunning() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        assertEquals("1层困难", Device.text(game.floorLabel));
        // A played game, left through the in-game menu's 回主菜单, then a new one on easy.
        GameUtil.player.hp = 7;
        GameUtil.player.gold = 9;
        GameUtil.player.yellowKeys = 2;
        game.refreshStats();
        device.back();
        MainMenu menu = MainMenu.getInstance();
        device.tap(menu.menuButton.posX + 10, menu.menuButton.posY + 10);
        game = device.newGame(true);
        assertEquals(1, game.floor);
        assertEquals(5, GameUtil.player.gridX);
        assertEquals(10, GameUtil.player.gridY);
        assertEquals("1层容易", Device.text(game.floorLabel));
        Widget[] panel = { game.hpLabel, game.attackLabel, game.defenseLabel, game.goldLabel,
                game.goodsCount0, game.goodsCount1, game.goodsCount2 };
        String[] shown = { "生命 1000", "攻击 100", "防御 100", "金币 0", "0", "0", "0" };
        for (int i = 0; i < panel.length; i++) {
            assertEquals(shown[i], Device.text(panel[i]));
        }
        // The clock counts on: its label changes, then shows a later second.
        WrappedText clock = game.timeLabel;
        String shown0 = Device.text(clock);
        assertTrue(device.until(() -> !Device.text(clock).equals(shown0), 3000));
        String shown1 = Device.text(clock);
        assertTrue(shown1, device.until(() -> seconds(Device.text(clock)) > seconds(shown1), 3000));
    }
}
