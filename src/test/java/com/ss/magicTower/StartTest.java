/*
 * Robolectric tests of the first screen. After Device.start the top screen is the MainMenu2 start
 * menu, and its version caption must leave dark pixels in the rendered frame. Both the Back key
 * and the exit button must leave no screen on top and finish the activity.
 */
package com.ss.magicTower;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the app starts on the start menu with its version; Back or 退出游戏 ends it. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    @Test
    public void startsOnTheStartMenuWithItsVersionDrawn() throws Exception {
        device = Device.start();
        MainMenu2 menu = (MainMenu2) device.top();
        assertTrue(menu.isRunning());
        // The version caption is black text on its own light box in the bottom-right corner.
        Bitmap frame = device.frame();
        // Counts pixels whose red+green+blue sum is below 200 inside the label box, which runs
        // left from posX by width and down from posY to bottom. More than 30 counts as drawn text;
        // a 60-by-20 box passes with 31 dark pixels.
        int dark = 0;
        for (int x = menu.versionLabel.posX - menu.versionLabel.width; x < menu.versionLabel.posX; x++) {
            for (int y = menu.versionLabel.posY; y < menu.versionLabel.bottom; y++) {
                int c = frame.getPixel(x, y);
                dark += Color.red(c) + Color.green(c) + Color.blue(c) < 200 ? 1 : 0;
            }
        }
        assertTrue("version text drawn: " + dark, dark > 30);
    }

    @Test
    public void backOnTheStartMenuEndsTheApp() throws Exception {
        device = Device.start();
        assertFalse(device.activity.isFinishing());
        device.back();
        // With no screen left, top() returns null.
        assertNull(device.top());
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void exitEntryEndsTheApp() throws Exception {
        device = Device.start();
        MainMenu2 menu = (MainMenu2) device.top();
        // The tap lands 10 pixels in from the exit button's top-left corner, inside it.
        device.tap(menu.exitButton.posX + 10, menu.exitButton.posY + 10);
        assertNull(device.top());
        assertTrue(device.activity.isFinishing());
    }
}
