package com.ss.magicTower;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ss.util.Util;
import com.ui.manager.ScrollList;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Job 13: the guide (游戏帮助): its item list and walkthrough scroll; 更多 asks Android to search the web. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private Device device;

    @After
    public void stop() throws Exception {
        device.stop();
    }

    /** A finger drags from (x, y0) to (x, y1) and lifts. */
    private void drag(int x, int y0, int y1) {
        long now = SystemClock.uptimeMillis();
        int[] ys = { y0, (y0 + y1) / 2, y1, y1 };
        int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(now, now, actions[i], x, ys[i], 0);
            device.view.dispatchTouchEvent(e);
            e.recycle();
            device.waitMs(80);
        }
    }

    private GuideScreen open() throws ReflectiveOperationException {
        device = Device.start();
        device.tap(400, 241);
        return (GuideScreen) device.top();
    }

    @Test
    public void guideScrollsToTheWalkthroughEndAndMoreSearchesTheWeb() throws Exception {
        GuideScreen guide = open();
        ScrollList list = (ScrollList) guide.getChild(0);
        Widget walkthrough = list.getChild(list.getChildCount() - 1);
        drag(300, 400, 100);
        assertEquals(-300, Device.field(ScrollList.class, list, "scrollOffset"));
        for (int i = 0; i < 12; i++) {
            drag(300, 450, 30);
        }
        // The walkthrough's last line has come up to the list's bottom edge (less the row spacing).
        int end = walkthrough.bottom + (int) Device.field(ScrollList.class, list, "scrollOffset");
        assertTrue("" + end, end <= list.bottom && end > list.bottom - TextStyle.captionSize);

        Widget more = (Widget) Device.field(GuideScreen.class, guide, "moreButton");
        device.tap(more.posX + 10, more.posY + 10);
        Intent search = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, search.getAction());
        assertEquals("魔塔50层攻略", search.getData().getQueryParameter("q"));
    }

    @Test
    public void goodsRowTextStaysWithinTheRow() throws Exception {
        GuideScreen guide = open();
        ScrollList list = (ScrollList) guide.getChild(0);
        // A description longer than the row wraps inside it.
        GoodsRow row = new GoodsRow(guide, guide, 22, guide.itemDescriptions[14] + guide.itemDescriptions[14],
                list.getChild(0).width, TextStyle.forSize(TextStyle.captionSize));
        row.setPosition(list.posX, list.posY);
        assertTrue(row.text.posX + row.text.width <= row.posX + row.width);
    }

    /** The lines of a wrap, or a failure if it has not ended within five seconds. */
    private static String[] wrapped(Callable<String[]> wrap) throws Exception {
        FutureTask<String[]> task = new FutureTask<>(wrap);
        Thread t = new Thread(task);
        t.setDaemon(true);
        t.start();
        return task.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void textBreaksBeforeTheCharacterThatOverflowsAndATooWideOneKeepsALine() throws Exception {
        open();
        TextStyle style = TextStyle.forSize(TextStyle.captionSize);
        int w = style.measureWidth("一");
        // The last character overflows: it alone goes to the next line.
        assertArrayEquals(new String[] { "一二", "三" }, Util.wrapLines("一二三", w * 5 / 2, style));
        assertArrayEquals(new String[] { "一二", "三四", "五" },
                Util.wrapTextRange("一二三四五", w * 5 / 2, w * 5 / 2, style));
        // A width under one character gives each character a line of its own.
        assertArrayEquals(new String[] { "一", "二", "三" }, wrapped(() -> Util.wrapLines("一二三", w - 1, style)));
        assertArrayEquals(new String[] { "一", "二", "三" },
                wrapped(() -> Util.wrapTextRange("一二三", w, w - 1, style)));
    }
}
