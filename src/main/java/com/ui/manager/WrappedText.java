/*
 * Splits a string into lines, measures the block, and draws it as text with an optional background
 * rectangle. setText decides the lines and the widget's width and height, and drawSelf later reads
 * those same lines and sizes. The horizontal alignment moves the drawn block so that posX marks
 * its left edge, right edge or center.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.util.Util;

/**
 * A {@link Widget} to wrap and display text on up to multiple lines. 
 * 
 *
 */
public final class WrappedText extends Widget {
	protected String[] lines;
	protected int wrapWidth = -1; // no wrapping by default
	protected int color;
	protected TextStyle textStyle;
	protected int backgroundColor;
	protected int paddingX, paddingY;
	protected int lineSpacing;

	public WrappedText(Scene scene, String text, int color, TextStyle style,
			int align) {
		this(scene, text, color, style, 0, 0, 0, align);
	}

	public WrappedText(Scene scene, String text, int color, TextStyle style, int bgColor, int padX, int padY, int align) {
		super(scene, align);
		this.color = color;
		this.textStyle = style;
		this.backgroundColor = bgColor;
		this.paddingX = padX;
		this.paddingY = padY;
		this.lineSpacing = 4;
		// setText runs last because it reads the padding, line spacing and text style set above.
		setText(text);
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		if (lines != null && lines.length > 0) {
			int absPosX = 0;
			// Example: with width 100 and posX 200, center alignment starts drawing at x 150.
			switch (align) {
			case 0: // left
				absPosX = 0;
				break;
			case 1: // right
				absPosX = width;
				break;
			case 2: // center
				absPosX = width >> 1;
				break;
			}
			
			// set optional background color
			if (backgroundColor != 0) {
				paint.setColor(backgroundColor);
				// The top byte of the ARGB background color gives the fill alpha.
				paint.setAlpha(backgroundColor >> 24);
				canvas.drawRect(posX - absPosX, posY, right - absPosX, bottom, paint);
			}

			paint.setColor(color);
			if (alpha < 255) {
				paint.setAlpha(alpha);
			}
			paint.setTextSize(textStyle.getSize());
			int x = posX + paddingX - absPosX;
			// The ascent is negative, so subtracting it moves the first baseline down to the
			// block's top.
			int y = posY - (int) paint.ascent() + paddingY;
			int lineHeight = textStyle.getSize();
			for (int i = 0; i < lines.length; i++) {
				canvas.drawText(lines[i], x, y, paint);
				y += lineSpacing + lineHeight;
			}
		}
	}

	public final void setText(String text) {
		int maxWidth = 0, height = 0;
		if (text != null && text.length() > 0) {
			// A wrapWidth of zero or less keeps the whole text on one line.
			if (wrapWidth > 0) {
				// wrap text
				lines = Util.wrapLines(text, wrapWidth, textStyle);
			} else {
				// use single line as is
				lines = new String[] { text };
			}

			if (lines.length > 0) {
				int lineWidth;
				for (int i = 0; i < lines.length; i++) {
					lineWidth = textStyle.measureWidth(lines[i]);
					if (maxWidth < lineWidth) {
						maxWidth = lineWidth;
					}
				}
				// Example: 3 lines at size 20 with spacing 4 give a height of 60 + 8 = 68, before
				// padding.
				height = lines.length * textStyle.getSize();
				height += lineSpacing * (lines.length - 1);
			}
			maxWidth += paddingX << 1;
			height += paddingY << 1;

			this.width = maxWidth;
			this.height = height;
			setPosition(posX, posY);
			visible = true;
		} else {
			this.width = 0;
			this.height = 0;
			// Null or empty text collapses the size and hides the widget.
			visible = false;
		}
	}
}
