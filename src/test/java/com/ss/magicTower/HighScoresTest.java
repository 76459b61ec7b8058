/*
 * Checks the clear-time table in GameUtil.highScores: insertScore returns the slot a time took or
 * -1, the table survives a Device stop and start, and the start menu's button at (400, 319)
 * behaves differently with and without a time. An empty table shows the message bar and leaves
 * MainMenu2 on top; a stored time opens TimeLimitDialog.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.HighScores;
import com.ui.manager.GameView;
import com.ui.manager.MessageToast;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Job 14: clear times kept in file r, read back at start, shown by the start menu's 高分记录. */
@RunWith(RobolectricTestRunner.class)
public class HighScoresTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    @Test
    public void aClearTimeIsKeptInFileRAndShownByTheStartMenuAtTheNextStart() throws Exception {
        device = Device.start();
        // The array reference is kept across the restart, so the later check relies on the table
        // being read back into this same array.
        int[] scores = GameUtil.highScores.scores;
        Arrays.fill(scores, Integer.MAX_VALUE);
        device.tap(400, 319);
        assertTrue(device.top() instanceof MainMenu2);
        // messageBar is private in GameView, so it is read by reflection.
        Field bar = GameView.class.getDeclaredField("messageBar");
        bar.setAccessible(true);
        assertTrue(((MessageToast) bar.get(device.view)).visible);

        assertEquals(0, GameUtil.highScores.insertScore(125));
        device.stop();
        // Wiping the table in memory before restarting means 125 can only come back from the saved
        // file.
        Arrays.fill(scores, Integer.MAX_VALUE);
        device = Device.start();
        assertEquals(125, scores[0]);
        device.tap(400, 319);
        assertTrue(device.top() instanceof TimeLimitDialog);
    }

    @Test
    public void fasterTimesRankFirstAndAFullTableTurnsSlowerOnesAway() throws Exception {
        device = Device.start();
        HighScores table = GameUtil.highScores;
        Arrays.fill(table.scores, Integer.MAX_VALUE);
        // Inserting 90, 80, ... 10, each faster than the one before, leaves the nine slots as [10,
        // 20, ... 90].
        for (int i = 9; i > 0; i--) {
            table.insertScore(i * 10);
        }
        // An equal time ranks after the older one; the slowest drops out.
        assertEquals(5, table.insertScore(50));
        // 80 ties the slowest entry and, ranking after it, falls off the nine-slot table; 5 then
        // takes slot 0 and pushes the last 80 out.
        assertEquals(-1, table.insertScore(80));
        assertEquals(0, table.insertScore(5));
        assertEquals("[5, 10, 20, 30, 40, 50, 50, 60, 70]", Arrays.toString(table.scores));
    }
}
