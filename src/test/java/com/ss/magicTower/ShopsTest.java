/*
 * Tests the tower's people and shops by placing the hero with at, stepping into the person,
 * confirming dialogs and checking gold, keys, stats, dialog text, toasts and the chat log. at
 * starts one Device and easy game on first use and then moves floors with loadFloor, so one test
 * can visit several floors in the same game. Buttons on screens are found by field name through
 * reflection and tapped 10 px inside their corner.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ss.magicTower.a.ItemPickupAnimation;
import com.ss.magicTower.event.HintEvent;
import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.Scene;
import com.ui.manager.ScrollList;
import com.ui.manager.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** Job 8: the tower's people and shops: key shops, hints and their log, a gift, the altar shop, the lord. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {
    private Device device;
    private MagicTowerScreen game;
    /**
     * The reference is taken when the test object is built, before any game starts, so the checks
     * assume a new game keeps this same PlayerStats object.
     */
    private final PlayerStats hero = GameUtil.player;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    private String dialog() throws ReflectiveOperationException {
        return Device.text(DialogScreen.getInstance().messageLabel);
    }

    private void tap(Object scene, String button) throws ReflectiveOperationException {
        Widget w = (Widget) Device.field(scene.getClass(), scene, button);
        device.tap(w.posX + 10, w.posY + 10);
    }

    /** A new easy game, then floor f with the hero at column x, row y, as the story moves him. */
    private void at(int f, int x, int y) throws ReflectiveOperationException {
        // Starting lazily lets one test call at several times within a single game.
        if (device == null) {
            device = Device.start();
            game = device.newGame(true);
        }
        game.loadFloor(f, true, x, y);
        device.until(() -> game.floor == f && game.loadState == 1 && hero.gridX == x && hero.gridY == y, 5000);
        // The extra 200 ms gives the new floor time to settle after the wait ends.
        device.waitMs(200);
    }

    @Test
    public void keyShopSellsForGoldThenTellsAHintKeptInTheLog() throws Exception {
        at(6, 1, 1);
        hero.addBuff(21, 1);
        hero.gold = 30;
        device.step(3);
        device.confirm();
        // 30 gold is under the price of 50, so the message shows and no key is given.
        assertEquals("您的金币不足50", Device.text(game.messageBox));
        assertEquals(0, hero.blueKeys);
        hero.gold = 120;
        device.step(3);
        device.confirm();
        // With 120 gold the sale takes 50, leaving 70 and one blue key.
        assertEquals(70, hero.gold);
        assertEquals(1, hero.blueKeys);
        device.step(3);
        // The third step reaches the hint; its text is shown with the square brackets removed.
        assertEquals(HintEvent.HINTS[2].replaceAll("[\\[\\]]", ""), dialog());
        device.confirm();
        tap(game, "btnChatLog");
        ScrollList log = (ScrollList) Device.field(ChatLogDialog.class, device.top(), "itemList");
        // The chat log keeps one entry, equal to the hint just shown.
        assertEquals(1, log.getChildCount());
        assertEquals(dialog(), Device.text((AnimatedBlock) log.getChild(0)));
        device.back();
    }

    @Test
    public void floor15ShopClosesItselfNotFloor6s() throws Exception {
        at(15, 1, 2);
        hero.gold = 200;
        device.step(3);
        device.confirm();
        device.step(3);
        // After its sale floor 15's shop gives hint 5 instead of selling again.
        assertEquals(HintEvent.HINTS[5].replaceAll("[\\[\\]]", ""), dialog());
        device.confirm();
        at(6, 1, 1);
        device.step(3);
        // Floor 6's shop is untouched by floor 15's closing and still offers its key for 50.
        assertEquals("我有一把蓝钥匙，你出50个金币就卖给你。", dialog());
        device.confirm();
    }

    @Test
    public void altarPriceRisesWithEachPurchase() throws Exception {
        at(3, 7, 1);
        hero.gold = 70;
        device.step(3);
        ShopDialog shop = (ShopDialog) device.top();
        tap(shop, "defenseButton");
        tap(shop, "attackButton");
        // Two purchases cost 60 of the 70 gold; each raises level by one and its stat by one.
        assertEquals(10, hero.gold);
        assertEquals(2, hero.level);
        assertEquals(101, hero.attack);
        assertEquals(101, hero.defense);
        tap(shop, "hpButton");
        assertEquals(1000, hero.hp);
        // The price has risen to 80, above the 10 gold left, so hp stays at 1000 and the toast
        // names the new price.
        assertEquals("您的金币不足80", Device.text((AnimatedBlock) Device.field(com.ui.manager.GameView.class, device.view, "messageBar")));
        tap(shop, "backButton");
        assertSame(game, device.top());
    }

    @Test
    public void holyWaterFliesFromTheHerosCell() throws Exception {
        at(16, 9, 9);
        device.step(2); // the hidden wall at (9,10) opens and the gift's npc appears at (10,10)
        device.step(2);
        device.step(1);
        // With updates locked the newest action cannot move before its start is read.
        device.view.lockUpdates(); // the sprite stays where it starts
        device.confirm();
        List<?> actions = (List<?>) Device.field(Scene.class, game, "actions");
        // The pickup animation is taken as the last entry of Scene's private actions list.
        ItemPickupAnimation water = (ItemPickupAnimation) actions.get(actions.size() - 1);
        String start = water.x + "," + water.y; // read before the loop runs again
        device.view.unlockUpdates();
        // The sprite's start must equal the screen position of the hero's cell, column 9, row 10.
        assertEquals(game.columnToX(9) + "," + game.rowToY(10), start);
    }

    @Test
    public void lordOpensFloor24sWayToFloor50() throws Exception {
        // at starts the game at floor 1's cell (5, 10) so passGate can run from there.
        at(1, 5, 10);
        device.passGate();
        device.goTo(24, true);
        at(29, 5, 1);
        device.step(3);
        // Two confirms are needed to get through the lord's dialog on floor 29.
        device.confirm();
        device.confirm();
        at(24, 5, 5);
        // Five steps up from (5, 5) on floor 24 take the way the lord opened to floor 50.
        for (int i = 0; i < 5; i++) {
            device.step(3);
        }
        device.until(() -> game.floor == 50, 5000);
        assertEquals(50, game.floor);
        // Up to 20 confirms close floor 50's dialogs, so the test does not end with a dialog open.
        for (int i = 0; i < 20 && DialogScreen.getInstance().isRunning(); i++) {
            device.confirm();
        }
    }
}
