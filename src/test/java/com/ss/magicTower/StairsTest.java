/*
 * Robolectric tests that drive a started Device through stair moves. A task on the shared
 * TaskScheduler holds the loader so the busy overlay can be seen before the next floor appears.
 * The touch hint is checked across two app starts. The floor-21 gate is checked before and after
 * device.passGate, and again after a restart. Each test keeps its Device in a field so the @After
 * method stops it even when an assertion fails. assertHeroAt reads the screen singleton and
 * GameUtil.player, so it only holds while a game is loaded.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ss.magicTower.game.GameUtil;
import com.ss.util.Task;
import com.ss.util.TaskScheduler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Job 7: stairs up and down, the busy overlay, the floor label, the touch hint, 43-45, the floor-21 gate. */
@RunWith(RobolectricTestRunner.class)
public class StairsTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    private void assertHeroAt(int floor, int col, int row) {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        assertEquals(floor, game.floor);
        // Column and row are compared as one "col,row" string so a failure shows both at once; col
        // is gridX and row is gridY.
        assertEquals(col + "," + row, GameUtil.player.gridX + "," + GameUtil.player.gridY);
    }

    @Test
    public void stairsLoadTheNextFloorBehindTheBusyOverlayOntoItsArrivalCell() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        device.goTo(1, false);
        assertHeroAt(1, 5, 1);
        // A slow map load: the loader is kept busy until go is counted down.
        CountDownLatch busy = new CountDownLatch(1), go = new CountDownLatch(1);
        // The task cancels itself on its first run so it runs once, signals busy, then blocks for
        // up to five seconds on go; while it blocks the test expects the stair step not to finish
        // loading.
        TaskScheduler.schedule(new Task() {
            public boolean shouldRun() {
                return true;
            }

            public void run() {
                TaskScheduler.cancel(this);
                busy.countDown();
                try {
                    go.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared.
                    Thread.currentThread().interrupt();
                }
            }
        });
        // Stepping only after the task is running keeps the step from loading floor 2 before the
        // loader is held.
        assertTrue(busy.await(2, TimeUnit.SECONDS));
        device.step(3); // into the up stair at (5,0)
        assertSame(BusyIndicator.getInstance(), device.top());
        assertEquals(1, game.floor);
        // Releasing go lets the held task return; floor 2 must then reach loadState 1 within three
        // seconds.
        go.countDown();
        assertTrue(device.until(() -> game.floor == 2 && game.loadState == 1, 3000));
        // The extra 200 ms gives the busy overlay time to close after loadState turns 1, before
        // the top screen is checked.
        device.waitMs(200);
        assertSame(game, device.top());
        // Floor 2 is entered at (1,0), right of the down stair at (0,0), so step 0 (left) walks
        // into it.
        assertHeroAt(2, 1, 0);
        assertEquals("2层容易", Device.text(game.floorLabel));
        device.step(0); // into the down stair at (0,0)
        assertTrue(device.until(() -> game.floor == 1 && game.loadState == 1, 3000));
        // Going down puts the hero back on (5,1), the cell he left floor 1 from.
        assertHeroAt(1, 5, 1);
        assertEquals("1层容易", Device.text(game.floorLabel));
    }

    /** Starts a new game from the start menu and waits for floor 1; true if the hint opened on it. */
    private boolean hintOnNewGame() {
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        device.tap(400, 85);
        device.tap(400, 200);
        // This waits only until loadState leaves LS_LOAD, then 300 ms more, so a hint opened on
        // arrival is already running when checked.
        assertTrue(device.until(() -> game.floor == 1 && game.loadState != MagicTowerScreen.LS_LOAD, 5000));
        device.waitMs(300);
        return DialogScreen.getInstance().isRunning();
    }

    @Test
    public void touchHintShowsOnceAndTheNextStartRemembersIt() throws Exception {
        device = Device.start();
        assertTrue(hintOnNewGame());
        assertTrue(Device.text(DialogScreen.getInstance().messageLabel).contains("点击地图"));
        // The flag is already stored when the hint opens, before it is confirmed; the restart
        // below expects it to persist.
        assertTrue(device.activity.getSharedPreferences("mgset", 0).getBoolean("hasShowPointAction", false));
        device.confirm();
        device.goTo(2, true);
        assertFalse(DialogScreen.getInstance().isRunning());
        device.stop();
        device = Device.start();
        // The second start keeps the stored flag, so a new game there must open no hint.
        assertFalse(hintOnNewGame());
    }

    @Test
    public void floor21OpensOnlyForPointsStaysOpenAfterARestartAndStairsSkip44() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        device.goTo(20, false);
        // Stepping up from floor 20 opens a dialog mentioning 180; confirming leaves the hero on
        // floor 20 at (1,0) with a message in the box.
        device.step(0); // into the up stair at (0,0)
        DialogScreen dialog = DialogScreen.getInstance();
        assertTrue(dialog.isRunning());
        assertTrue(Device.text(dialog.messageLabel).contains("180"));
        device.confirm();
        assertHeroAt(20, 1, 0);
        assertTrue(Device.text(game.messageBox).contains("积分不足"));

        device.passGate();
        assertHeroAt(21, 1, 5);
        device.goTo(43, false);
        // From 43 the up stair leads straight to 45, and the down stair on 45 straight back to 43,
        // so floor 44 is skipped both ways; each time the hero lands at (9,10), left of the stair
        // at (10,10).
        device.step(1); // up stair at (10,10)
        assertTrue(device.until(() -> game.floor == 45 && game.loadState == 1, 3000));
        assertHeroAt(45, 9, 10);
        device.step(1); // down stair at (10,10)
        assertTrue(device.until(() -> game.floor == 43 && game.loadState == 1, 3000));
        assertHeroAt(43, 9, 10);

        device.stop();
        device = Device.start();
        // After the restart a file named sol must exist in the files directory, and the climb from
        // 20 to 21 then passes with no dialog.
        assertTrue(new File(device.activity.getFilesDir(), "sol").exists());
        device.newGame(true);
        device.goTo(20, false);
        device.step(0);
        assertTrue(device.until(() -> game.floor == 21 && game.loadState == 1, 3000));
        assertFalse(dialog.isRunning());
    }
}
