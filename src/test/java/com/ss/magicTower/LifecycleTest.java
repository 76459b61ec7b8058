/*
 * Covers the app's life cycle: pause and resume through device.controller, checked against the
 * play clock, a scheduled probe task and the sound flag; the points balance that a poller copies
 * into GameUtil.points; a more-games button driven by a stored preference read at start; and a
 * single update-draw loop after a second start. Tests read private state by reflection where the
 * code offers no getter.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.a.b.c.d.AppConnect;
import com.a.b.c.d.UpdatePointsNotifier;
import com.ss.magicTower.game.GameUtil;
import com.ss.util.SoundManager;
import com.ss.util.Task;
import com.ss.util.TaskScheduler;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 15 and 16: pause and resume; the points poller and the more-games button. */
@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    private static boolean soundOn() throws ReflectiveOperationException {
        // SoundManager's private enabled flag is read from its singleton; pause is expected to
        // clear it and resume to set it.
        Field f = SoundManager.class.getDeclaredField("enabled");
        f.setAccessible(true);
        return f.getBoolean(SoundManager.getInstance());
    }

    @Test
    public void pauseHoldsTheLoopTheLoaderAndTheSoundAndResumeLetsThemGoOn() throws Exception {
        device = Device.start();
        MagicTowerScreen game = device.newGame(true);
        AtomicInteger passes = new AtomicInteger();
        // The probe always asks to run and counts its runs, so a count that stops moving shows the
        // scheduler is held.
        Task probe = new Task() {
            public boolean shouldRun() {
                return true;
            }

            public void run() {
                passes.incrementAndGet();
            }
        };
        TaskScheduler.schedule(probe);
        assertTrue(device.until(() -> passes.get() > 0, 2000));
        device.controller.pause();
        device.waitMs(700); // lets a frame or loader pass under way end
        // Both values are sampled after the settling wait and must be identical 1200 ms later.
        long time = game.playTime;
        int n = passes.get();
        device.waitMs(1200);
        assertEquals(time, game.playTime);
        assertEquals(n, passes.get());
        assertFalse(soundOn());
        device.controller.resume();
        // After resume both the play clock and the probe must advance within 2 s.
        assertTrue(device.until(() -> game.playTime > time && passes.get() > n, 2000));
        assertTrue(soundOn());
        // The scheduler is static, so the probe is cancelled before it can keep counting into
        // later tests.
        TaskScheduler.cancel(probe);
        device.controller.pause();
        long before = game.playTime;
        device.waitMs(4000);
        device.controller.resume();
        device.waitMs(500);
        // 4.5 s pass between these samples, yet less than 2 s of play time is added, so the paused
        // stretch is left out.
        assertTrue(game.playTime - before < 2000); // the 4 s paused are not counted
    }

    @Test
    public void pointsPollerStoresTheBalanceTheStandInReports() throws Exception {
        device = Device.start();
        int[] total = new int[1];
        // The listener only records the total reported to it, giving the value GameUtil.points
        // should later match.
        UpdatePointsNotifier quiet = new UpdatePointsNotifier() {
            public void getUpdatePoints(String currencyName, int pointTotal) {
                total[0] = pointTotal;
            }

            public void getUpdatePointsFailed(String error) {
            }
        };
        AppConnect points = GameActivity.getAppConnect();
        points.awardPoints(7, quiet);
        // Awarding 7 first makes the reported total differ from GameUtil.points, so the later
        // match can only come from the poller.
        assertNotEquals(total[0], GameUtil.points);
        // The poller asks every 20 s, starting 20 s after the start.
        assertTrue(device.until(() -> GameUtil.points == total[0], 25000));
        // The 7 awarded points are spent again once the check has passed.
        points.spendPoints(7, quiet);
    }

    @Test
    public void moreGamesButtonShowsOnlyWhenTheSettingIsOn() throws Exception {
        device = Device.start();
        assertFalse(((MainMenu2) device.top()).moreGameButton.visible);
        // commit writes the preference synchronously, so the next start reads the new value.
        device.activity.getSharedPreferences("ConfigManager", 0).edit()
                .putBoolean("ShowOwnAppsAndOffer", true).commit();
        device.stop();
        device = Device.start();
        assertTrue(((MainMenu2) device.top()).moreGameButton.visible);
    }

    /** The threads running a GameView's update-draw loop. */
    private static long loops() {
        // Counts the live threads whose stack holds a GameView.run frame.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(f -> f.getClassName().equals(GameView.class.getName()) && f.getMethodName().equals("run")))
                .count();
    }

    @Test
    public void aNewlyCreatedActivityEndsTheOldViewsLoop() throws Exception {
        Device first = Device.start();
        // Only this second device goes into the field that @After stops, so the first must be
        // stopped by hand.
        device = Device.start();
        assertTrue(device.until(() -> loops() == 1, 2000));
        first.stop();
    }
}
