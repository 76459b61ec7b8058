package com.ui.manager;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * Font descriptor.
 * 
 */
public final class TextStyle {
    public static int titleSize, lineSpacing;

    public static int bodySize;

    public static int captionSize;

    static {
        TextStyle.titleSize = 28;
        TextStyle.lineSpacing = 42;
        TextStyle.bodySize = 28;
        TextStyle.captionSize = 16;
        // Read once, when the class loads. compact is false until a GameView is constructed, so
        // loading earlier picks the larger sizes.
        if (!GameView.compact) {
            TextStyle.titleSize = 40;
            TextStyle.lineSpacing = 60;
            TextStyle.bodySize = 40;
            TextStyle.captionSize = 24;
        }
        cache = new HashMap();
    }

    private static final HashMap cache;

    /**
     * Construct a text style of given size.
     * 
     * @param size
     *            int
     */
    private TextStyle(int size) {
        this.size = size;
        this.paint = new Paint();
        this.paint.setTypeface(GameView.defaultTypeface);
        this.paint.setTextSize(this.size);
    }

    /**
     * One shared instance per size, created on first request and kept for the process.
     */
    public static final TextStyle forSize(int size) {
        if (size <= 0) {
            throw new IllegalArgumentException("size: " + size + " must > 0");
        }
        Integer k = size;
        TextStyle s = (TextStyle) cache.get(k);
        if (s == null) {
            s = new TextStyle(size);
            cache.put(k, s);
        }
        return s;
    }

    /**
     * Return text size of this style.
     * 
     * @return int
     */
    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the width of a given string >>post rounding<<.
     * 
     * @param text
     *            String
     * @return int
     */
    public final int measureWidth(String text) {
        // null measures 0, and widths are truncated, so 12.7 becomes 12.
        return (text == null) ? 0 : (int) this.paint.measureText(text);
    }

    /**
     * Returns the ascent of this style's font >>pre rounding<<.
     */
    public final float getAscent() {
        return this.paint.ascent();
    }

    private int size;

    private Paint paint;
}
