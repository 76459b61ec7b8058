/*
 * Drives the in-game menu that back opens, whose entries sit at y 85 (continue), 163 (save), 241
 * (load), 319 (help) and 397 (start menu), and the start menu's load entry at (400, 163). The game
 * helper flattens what a save keeps into one string, so the state right after saving can be
 * compared with the state after changing it and loading back. Toasts are read from GameView's
 * private messageBar by reflection.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.Inventory;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.Tile;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.GameView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 11 and 12: the in-game menu (continue, save, load, help, start menu) and 读取存档. */
@RunWith(RobolectricTestRunner.class)
public class SaveLoadTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** Back during play opens the menu; then its entry at height y (85, 163, ... 397) is tapped. */
    private void menu(int y) {
        device.back();
        device.tap(400, y);
    }

    private String toast() throws ReflectiveOperationException {
        return Device.text((AnimatedBlock) Device.field(GameView.class, device.view, "messageBar"));
    }

    /** Everything a save keeps but the time: floor, cell, stats, keys, tools, tiles, flags. */
    private static String game(MagicTowerScreen game) throws IllegalAccessException {
        PlayerStats p = GameUtil.player;
        // The field order is fixed, so two snapshots of the same state give identical strings.
        StringBuilder s = new StringBuilder(game.floor + " " + p.gridX + "," + p.gridY + " " + p.hp + " "
                + p.attack + " " + p.defense + " " + p.gold + " " + p.yellowKeys + " " + p.blueKeys + " " + p.redKeys
                + " " + p.level + Arrays.toString(p.buffs) + GameUtil.difficulty + GameUtil.saveBuffer.getValue());
        // Floors 1 and 2 are joined tile by tile as digits of their kinds.
        for (int f = 1; f <= 2; f++) {
            for (Tile[] row : game.mapCache[f].tiles) {
                for (Tile t : row) {
                    s.append(t.kind);
                }
            }
        }
        // Only int fields of Inventory are added; fields of other types add nothing.
        for (Field f : Inventory.class.getFields()) {
            s.append(f.getType() == int.class ? " " + f.get(GameUtil.inventory) : "");
        }
        for (int i = 0; i < GameUtil.inventory.hintsRead.size; i++) {
            s.append(" item" + GameUtil.inventory.hintsRead.get(i));
        }
        return s.toString();
    }

    @Test
    public void savedGameLoadsBackExactlyFromTheStartMenu() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        // Floor 2 as the floor-1 story leaves the hero, in the cell beside the thief.
        game.loadFloor(2, true, 2, 7);
        // The hero is placed at column 2, row 7 on floor 2; the step and confirm start the thief's
        // event, which is taken as done once column 0, row 8 holds kind 6.
        device.until(() -> game.floor == 2 && GameUtil.player.gridY == 7, 5000);
        device.step(3);
        device.confirm();
        device.until(() -> game.currentMap.tiles[8][0].kind == 6, 3000);
        device.step(3); // to column 2, row 6
        PlayerStats p = GameUtil.player;
        // Values that differ from a new game's make any field the load skips show in the
        // comparison.
        p.hp = 321;
        p.gold = 89;
        p.blueKeys = 2;
        p.level = 4;
        p.addBuff(19, 1);
        GameUtil.inventory.hintsRead.add(7);
        menu(163);
        assertEquals("保存游戏完毕", toast());
        String saved = game(game);
        long seconds = game.playTime / 1000;

        // Each change after saving alters a part of the snapshot: the cell, gold, read hints and
        // floor.
        device.step(0);
        p.gold = 0;
        GameUtil.inventory.hintsRead.clear();
        device.goTo(3, true);
        device.waitMs(2000);
        // Leaving through 回主菜单 and loading from the start menu tests the load that runs from
        // outside a game.
        menu(397);
        assertTrue(device.top() instanceof MainMenu2);
        device.tap(400, 163);
        // Loading reuses the same game screen object rather than building another.
        assertSame(game, device.top());
        assertEquals(saved, game(game));
        // A one-second margin allows for the clock running between the save and the sample taken
        // after it.
        assertEquals(seconds, game.playTime / 1000, 1);
    }

    @Test
    public void backOpensTheMenuToContinueLoadHelpOrLeave() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(false);
        device.back();
        assertTrue(device.top() instanceof MainMenu);
        device.tap(400, 85);
        assertSame(game, device.top());
        menu(163);
        // The save at 163 was made at row 10; stepping up to row 9 and then loading must bring the
        // hero back to row 10.
        device.step(3);
        assertEquals(9, GameUtil.player.gridY);
        menu(241);
        assertEquals(10, GameUtil.player.gridY);
        assertSame(game, device.top());
        menu(319);
        assertTrue(device.top() instanceof GuideScreen);
        device.back();
        menu(397);
        assertTrue(device.top() instanceof MainMenu2);
    }

    @Test
    public void loadWithoutASaveSaysSo() throws Exception {
        device = Device.start();
        // Deleting file mt0 leaves no save, so the load entry only shows the 没有游戏存档 toast.
        device.activity.deleteFile("mt0");
        device.tap(400, 163);
        assertEquals("没有游戏存档", toast());
        assertTrue(device.top() instanceof MainMenu2);
    }
}
