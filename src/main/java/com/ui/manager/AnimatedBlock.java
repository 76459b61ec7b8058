package com.ui.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ss.util.ObjectList;
import com.ss.util.Util;

/**
 * An animated text block. It can also animate its visibility.
 * 
 *
 */
public class AnimatedBlock extends Widget implements Ticker {
	/**
	 * Target alpha for the fade-in, out of 255, so a fully shown block stays slightly translucent.
	 */
	private static final int ANIM_ALPHA = 200;
	/**
	 * Fade duration in milliseconds, used for both fade-in and fade-out.
	 */
	private static final int ANIM_TIME = 500;
	// element types: 0 bitmap resource, 1 texture region, 2 text, 3 line break
	protected ObjectList elements = new ObjectList();
	protected ObjectList laidOutElements = new ObjectList();
	public TextStyle style;
	public int wrapWidth;
	protected int maxElementHeight = 0; // of the non-text elements, used to center rows
	protected boolean hasBackground;
	protected boolean animated;
	protected long fadeStartTime;
	protected boolean fadingIn;
	protected boolean fadeComplete;
	protected RectF bounds = new RectF();

	public AnimatedBlock(Scene scene, int wrapWidth, TextStyle style, boolean hasBackground, boolean animated, int align) {
		super(scene, align);
		this.wrapWidth = wrapWidth;
		this.style = style;
		this.hasBackground = hasBackground;
		this.animated = animated;
	}

	@Override
	public void tick(long time) {
		// A block hidden without animation unregisters itself on its next tick.
		if (!visible) {
			GameView.getInstance().removeUpdatable(this);
		} else if (animated && !fadeComplete) {
			if (fadingIn) {
				if (alpha < ANIM_ALPHA) {
					// Alpha grows linearly with elapsed time: 250 ms after show() gives
					// 250/500*200 = 100, and at 500 ms it clamps to 200 and the fade ends.
					alpha = (int) ((float) (time - fadeStartTime) / (float) ANIM_TIME * ANIM_ALPHA);
					if (alpha >= ANIM_ALPHA) {
						alpha = ANIM_ALPHA;
						fadeComplete = true;
					}
				}
			} else {
				// Mirror of the fade-in: 250 ms after hide() gives 100, and at 500 ms or later the
				// block becomes invisible and stops ticking.
				alpha = ANIM_ALPHA - (int) ((float) (time - fadeStartTime) / (float) ANIM_TIME * ANIM_ALPHA);
				if (alpha <= 0) {
					alpha = 0;
					visible = false;
					GameView.getInstance().removeUpdatable(this);
				}
			}
		}
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		// calculate x
		int absPosX = 0;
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
		int pad = 0;
		if (hasBackground) {
			pad = 5;
		}
		if (hasBackground) {
			// draw outer
			paint.setARGB(alpha, 68, 68, 68);
			
			int x = posX - absPosX;
			int y = posY;
			
			// Width and height already include the 10 pixels of padding added by layout().
			bounds.set(x, y, x + width, y + height);
			canvas.drawRoundRect(bounds, 6, 6, paint);
		}
		// draw text from left to right, top to bottom
		paint.setTextSize(style.getSize());
		for (int i =0, len = laidOutElements.size; i < len; i++) {
			ImageSource element = (ImageSource) laidOutElements.get(i);
			// Shift content by 5 so it sits inside the background; layout() added 5 on each side.
			int px = posX - absPosX + element.pivotX + pad;
			int py = posY + element.pivotY + pad;
			if (element.type == 0) {
				Bitmap bmp = BitmapCache.loadResource(element.resId);
				if (bmp != null) {
					paint.setAlpha(alpha);
					canvas.drawBitmap(bmp, px, py, paint);
				}
			} else if (element.type == 1) {
				paint.setAlpha(alpha);
				element.region.drawFrame(element.regionIndex, px, py, canvas, paint);
			} else {
				// render text
				paint.setColor(element.color);
				paint.setAlpha(alpha);
				canvas.drawText(element.text, px, py, paint);
			}
		}
	}

	/**
	 * Add an element size or area for later layout.
	 * 
	 * @param element
	 */
	public final void addElement(ImageSource element) {
		// Elements are kept in insertion order, which layout() follows.
		elements.add(element);
		// track the tallest non-text element
		if (element.type != 2) {
			if (element.height > maxElementHeight) {
				maxElementHeight = element.height;
			}
		}
	}

	@Override
	public final boolean isAlive() {
		return visible;
	}

	/**
	 * laidOutElements is rebuilt only by layout(), so call it after adding new elements.
	 */
	public final void clear() {
		elements.clear();
		maxElementHeight = 0;
		width = 0;
		height = 0;
		if (animated) {
			GameView.getInstance().removeUpdatable(this);
		}
	}

	public final void layout() {
		laidOutElements.clear();

		// calc text offsets
		int textOffY = 0;
		int imgOffY = 0;
		int styleHeight = style.getSize();
		
		// Row height is the larger of the text size and the tallest non-text element, and the
		// smaller one is centered in it. Size 20 with a 30 pixel image gives h 30, textOffY 5,
		// imgOffY 0.
		int h = (styleHeight > maxElementHeight ? styleHeight : maxElementHeight);
		if (styleHeight >= maxElementHeight) {
			imgOffY = ((styleHeight - maxElementHeight) >> 1);
		} else {
			textOffY = ((maxElementHeight - styleHeight) >> 1);
		}
		// note: set y at top
		textOffY -= (int) style.getAscent();
		// Without a wrap width, everything goes on one row; line breaks only advance x by their
		// width.
		if (wrapWidth <= 0) {
			// fit content size (simple concatenation according to size)
			// calculate text dimensions
			int x = 0, y = 0;
			for (int i = 0, len = elements.size; i < len; i++) {
				ImageSource element = (ImageSource) elements.get(i);
				if (element.type == 0 || element.type == 1) {
					element.setPivot(x, imgOffY);
				} else {
					element.setPivot(x, y + textOffY);
				}
				laidOutElements.add(element);
				x += element.width;
			}
			width = x;
			height = h;
		} else {
			// wrap text
			// we need to split text to fit bounds
			int lineWidth = wrapWidth;
			int lineHeight = style.getSize();
			// Gap between rows is a fifth of the text size, rounded up: size 20 gives 4, size 21
			// gives 5.
			lineHeight = ((lineHeight - 1) / 5) + 1;
			int x = 0, y = 0;
			int tempLineHeight;
			width = 0; // recalc width after wrapping
			for (int i = 0, len = elements.size; i < len; i++) {
				ImageSource element = (ImageSource) elements.get(i);
				if (element.type == 3) {
					// new line - reset x, y
					x = 0;
					lineWidth = wrapWidth;
					y += h + lineHeight;

				} else if (element.width > lineWidth && (x > 0 || (element.type != 0 && element.type != 1))) {
					// element longer than line - wrap
					if (width < wrapWidth) {
						width = wrapWidth;
					}
					if (element.type == 0 || element.type == 1) {
						// images cannot be wrapped - move to next line and retry this element
						i--;
						x = 0;
						lineWidth = wrapWidth;
						y += h + lineHeight;
					} else {
						// fill a row till the end of line
						String s = element.text;
						// Both the space left on this row and the full width for later rows are
						// passed.
						String[] wrapped = Util.wrapTextRange(s, lineWidth, wrapWidth, style);
						// set first to current line
						ImageSource first = new ImageSource(wrapped[0], element.color, style);
						first.setPivot(x, y + textOffY);
						laidOutElements.add(first);
						// new line - reset x, y
						x = 0;
						lineWidth = wrapWidth;
						y += h + lineHeight;
						// remaining rows start on new lines
						for (int j = 1, count = wrapped.length; j < count; j++) {
							ImageSource e = new ImageSource(wrapped[j], element.color, style);
							e.setPivot(x, y + textOffY);
							laidOutElements.add(e);
							// The last segment leaves its row open, so following elements continue
							// after it.
							if (j == wrapped.length - 1) {
								x = e.width;
								lineWidth = wrapWidth - x;
							} else {
								y += h + lineHeight;
							}
						}
					}
				} else {
					if (element.type == 0) {
						ImageSource e = new ImageSource(element.resId);
						e.setPivot(x, y + imgOffY);
						laidOutElements.add(e);
						x += element.width;
						lineWidth -= element.width;
					} else if (element.type == 1) {
						ImageSource e = new ImageSource(element.region, element.regionIndex);
						e.setPivot(x, y + imgOffY);
						laidOutElements.add(e);
						x += element.width;
						lineWidth -= element.width;
					} else {
						// element fits current line
						ImageSource e = new ImageSource(element.text, element.color, style);
						e.setPivot(x, y + textOffY);
						laidOutElements.add(e);
						x += element.width;
						lineWidth -= element.width;
					}
					if (x > width) {
						// update width
						width = x;
					}
				}
			}
			// finally set height
			height = y = 0;
			for (int i = laidOutElements.size - 1; i >= 0; i--) {
				ImageSource element = (ImageSource) laidOutElements.get(i);
				tempLineHeight = element.pivotY;
				if (element.type == 2) {
					tempLineHeight += (int) style.getAscent();
				}
				if (tempLineHeight > y) {
					y = tempLineHeight;
				}
			}
			height = y + h;
		}

		// 5 pixels of padding on each side for the background.
		if (hasBackground) {
			width += 10;
			height += 10;
		}
	}

	/**
	 * Restarts the fade from alpha 0 and registers the block for ticks.
	 */
	public final void show() {
		if (animated) {
			fadeComplete = false;
			fadingIn = true;
			alpha = 0;
			fadeStartTime = System.currentTimeMillis();
			GameView.getInstance().addUpdatable(this);
		}
		visible = true;
	}

	public final void hide() {
		if (animated) {
			fadeComplete = false;
			// Nothing to fade if already hidden.
			if (visible) {
				fadingIn = false;
				// The fade-out goes on from the current alpha, as if it had begun at full alpha.
				fadeStartTime = System.currentTimeMillis() - (long) (ANIM_ALPHA - alpha) * ANIM_TIME / ANIM_ALPHA;
				GameView.getInstance().addUpdatable(this);
			}
		} else {
			visible = false;
		}
	}
}
