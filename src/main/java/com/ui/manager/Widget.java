/*
 * Base for touchable items on a Scene. A widget keeps its position and size with right and bottom
 * in step, and glides toward a target position a few pixels per update. handleTouch claims a
 * gesture on DOWN through hitTest and keeps it while pressed. On UP it reports a click to the
 * parent scene unless the widget belongs to a layout. Pressing gives focus to the layout or the
 * scene, and releasing clears it.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ss.util.Util;

/**
 * 窗口基类。
 * 
 */
public abstract class Widget {
	public int indexInParent, posX, posY, indexInLayout, right, bottom, align,
			width, height, targetX, targetY;
	public Scene parent;
	public Group layout;
	public boolean visible, enabled, notified, pressed, moved;// 是否接受处理touch事件
	public int alpha;

	/**
	 * 创建新的窗口，并指定窗口对齐模式。
	 * 
	 * @param scene
	 *            窗口所在的场景
	 * @param alignMode
	 *            窗口对齐模式，0 为左对齐，1 为右对齐，2 为居中
	 */
	public Widget(Scene scene, int alignMode) {
		parent = scene;
		indexInParent = -1;
		layout = null;
		indexInLayout = -1;
		align = alignMode;
		visible = true;
		enabled = true;
		notified = false;
		pressed = false;
		moved = false;
		alpha = 255;
	}

	private void notifyPressed(boolean pressed) {
		notified = pressed;
		if (pressed) {
			if (layout != null)
				layout.setFocused(this);
			else if (parent != null)
				parent.setFocused(this);
		} else {
			if (layout != null)
				layout.setFocused(null);
			else if (parent != null)
				parent.setFocused(null);
		}
	}

	/**
	 * 设置窗口的位置。
	 * 
	 * @param x
	 * @param y
	 */
	public void setPosition(int x, int y) {
		// The target is set too, so a direct placement does not animate.
		right = (posX = x) + width;
		bottom = (posY = y) + height;
		targetX = posX;
		targetY = posY;
	}

	/**
	 * 更新窗口的状态。
	 * 
	 * @param now
	 *            当前的系统时间
	 * @param isPop
	 *            判断当前是否处于窗口弹出状态
	 */
	public void animate(long now, boolean isPush, boolean isPop, float progress) {
		int step;
		moved = false;

		// Each update moves half the remaining distance, but at least 4 px. From 20 px away the
		// steps are 10, 5, 4 and then 1, ending exactly on target.
		if (targetX != posX) {
			moved = true;
			step = targetX - posX;
			if (step > 4) {
				step >>= 1;
				if (step < 4)
					step = 4;
			} else if (step < -4) {
				step >>= 1;
				if (step > -4)
					step = -4;
			}
			posX += step;
			right = posX + width;
		}

		if (targetY != posY) {
			moved = true;
			step = targetY - posY;
			if (step > 4) {
				step >>= 1;
				if (step < 4)
					step = 4;
			} else if (step < -4) {
				step >>= 1;
				if (step > -4)
					step = -4;
			}
			posY += step;
			bottom = posY + height;
		}
	}

	public abstract void drawSelf(Canvas canvas, Paint paint);

	/**
	 * 设置是否允许窗口处理touch事件。
	 * 
	 * @param en
	 */
	public final void setEnabled(boolean en) {
		if (enabled != en) {
			enabled = en;
			if (!enabled) {
				pressed = false;
				// Disabling drops the press and gives up focus, so a half-finished gesture cannot
				// complete.
				if (parent != null && parent.focused == this) {
					parent.focused = null;
				}
				if (notified)
					notifyPressed(false);
			}
		}
	}

	public boolean handleTouch(int type, int physicalX, int physicalY) {
		// A pressed widget consumes every event until UP, even outside its bounds.
		boolean consumed = pressed;
		if (!pressed) {
			if (type == MotionEvent.ACTION_DOWN)
				consumed = hitTest(physicalX, physicalY);
		}
		if (consumed) {
			if (type == MotionEvent.ACTION_DOWN) {
				if (!pressed) {
					pressed = true;
					notifyPressed(true);
				}
			} else if (type == MotionEvent.ACTION_UP && pressed) {
				pressed = false;
				notifyPressed(false);
				// A click needs release inside the widget and no movement this frame. It is
				// reported through parent.onChildClicked with indexInParent.
				if (!moved && hitTest(physicalX, physicalY)) {
					if (layout != null) {
						// 布局中的窗口不通知场景
					} else if (parent != null)
						parent.onChildClicked(this, indexInParent);
				}
			}
		}
		return consumed;
	}

	public final boolean hitTest(int physicalX, int physicalY) {
		// Before the rectangle test the touch x is shifted right by the full width for align 1 or
		// half the width for align 2.
		switch (align) {
		case 0:
			break;
		case 1:
			physicalX += width;
			break;
		case 2:
			physicalX += width >> 1;
			break;
		default:
			break;
		}
		return Util.inRect(posX, posY, width, height, physicalX, physicalY);
	}
}
