package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * Stacks children vertically in add order inside a clipped, vertically draggable viewport from
 * left, top to right, bottom.
 */
public final class ScrollList extends Group {
	private int contentHeight = 0;
	int scrollOffset = 0;
	int dragStartOffset = 0;
	int dragStartY = 0;
	private int spacing, left, top, bottom2, right2, viewHeight;
	private boolean moved2;

	public ScrollList(Scene parent, int spacing, int left, int top, int right,
			int bottom) {
		super(parent);
		this.spacing = spacing;
		this.left = left;
		this.top = top;
		this.bottom2 = bottom;
		right2 = right;
		viewHeight = bottom - top;
		width = right - left;
		height = bottom - top;
		setPosition(left, top);
	}

	@Override
	public final void drawSelf(Canvas canvas, Paint paint) {
		if (getChildCount() > 0) {
			// restore sits in finally so the clip and translation never leak into later drawing.
			try {
				canvas.save();
				canvas.clipRect(left, top, right2, bottom2);
				canvas.translate(0, scrollOffset);
				super.drawSelf(canvas, paint);
				canvas.translate(0, -scrollOffset);
			} finally {
				canvas.restore();
			}
		}
	}

	@Override
	public final void addChild(Widget child) {
		// contentHeight grows by child height plus spacing: three 40 px rows with spacing 10 give
		// 150. Positions are unscrolled: drawSelf shifts every child by scrollOffset.
		child.setPosition(left, top + contentHeight);
		contentHeight += child.height + spacing;
		super.addChild(child);
	}

	@Override
	public final boolean handleTouch(int type, int physicalX, int physicalY) {
		Widget w;
		boolean consumed = this.pressed;
		if (!pressed && type == MotionEvent.ACTION_DOWN)
			consumed = hitTest(physicalX, physicalY);
		if (consumed) {
			if (type == MotionEvent.ACTION_MOVE) {
				int yOffset = physicalY - dragStartY;
				if (!moved2) {
					// 拖动超过8像素视为滚动
					if (Math.abs(yOffset) >= 8) {
						moved2 = true;
					}
				}
				// The offset stays between viewHeight - contentHeight and 0. A 300 view with 500
				// of content gives -200 to 0, and content that fits never scrolls.
				scrollOffset = dragStartOffset + yOffset;

				if (contentHeight <= viewHeight) {
					scrollOffset = 0;
				} else if (scrollOffset >= 0) {
					scrollOffset = 0;
				} else if (scrollOffset < viewHeight - contentHeight) {
					scrollOffset = viewHeight - contentHeight;
				}
			} else if (type == MotionEvent.ACTION_DOWN) {
				pressed = true;
				// Drags are measured from the offset and y recorded at ACTION_DOWN.
				dragStartOffset = scrollOffset;
				dragStartY = physicalY;
				moved2 = false;
			} else if (type == MotionEvent.ACTION_UP) {
				pressed = false;
				if (!moved2) {
					// A tap, not a drag: the scene is told which row was hit, as it is told of
					// its own widgets' clicks.
					for (int i = 0; i < getChildCount(); i++) {
						w = getChild(i);
						if (w.hitTest(physicalX, physicalY - scrollOffset)) {
							parent.onChildClicked(w, i);
							break;
						}
					}
				}
			}
		}
		return consumed;
	}

	@Override
	public final void removeAll() {
		super.removeAll();
		contentHeight = 0;
		scrollOffset = 0;
	}

	@Override
	public final boolean removeChild(Widget child) {
		// 调整其余控件的位置。
		Widget w;
		// Runs before super.removeChild, while later children still sit at their old places in the
		// list. Each moves up once, by the removed row's height and spacing.
		for (int i = child.indexInLayout + 1; i < children.size(); i++) {
			w = (Widget) children.get(i);
			w.setPosition(left, w.posY - (child.height + spacing));
		}

		// Mirrors addChild so the scroll limits shrink.
		contentHeight -= child.height + spacing;

		return super.removeChild(child);
	}
}
