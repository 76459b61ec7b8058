/*
 * Base for screens. A scene holds child widgets, a list of Sprite actions and a transition state:
 * 1 entering, 2 running, 4 leaving, 5 initial. update moves progress toward its end, tells
 * GameView when an enter or leave finishes, animates the children and ticks or retires the
 * actions. draw paints the scene, then its children and any visible overlay, then the actions.
 * dispatchTouch offers a touch to the focused widget first and then to the other children,
 * starting from the topmost.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

public abstract class Scene {
	private Widget overlay;
	private boolean touchConsumed;
	protected boolean locked;
	protected boolean looping = false;
	protected boolean isOverlay = false;
	protected ArrayList<Widget> children;
	protected Widget focused;
	private ArrayList<Sprite> actions;
	protected int inDuration = 0;
	protected int outDuration = 0;
	// 1 进入动画，2 运行中，4 离开动画，5 初始状态
	protected int state = 5;
	protected long startTime = 0;
	protected float progress = 0;

	public Scene() {
		this(false, false);
	}

	public Scene(boolean loop, boolean isOverlay) {
		looping = loop;
		this.isOverlay = isOverlay;
		children = new ArrayList<Widget>();
		focused = null;
		locked = false;
		actions = new ArrayList<Sprite>();
	}

	/**
	 * 更新动画进度
	 * 
	 * @return 动画是否执行近中
	 */
	private boolean updateProgress(long duration, long now, boolean isIn) {
		// v is the fraction of the duration that has elapsed; a zero duration finishes at once.
		// With 300 ms and 150 ms elapsed, v is 0.5, and progress is 0.5 when entering and 0.5 when
		// leaving.
		float v;
		if (duration > 0) {
			v = (float) (now - startTime) / (float) duration;
		} else
			v = 1.0f;
		if (isIn) {
			progress = v;
		} else {
			progress = 1.0f - v;
		}

		// Returns false once the transition has finished, after clamping progress into 0..1. 450
		// ms into a 300 ms entry gives 1.5, which is clamped to 1.
		if (isIn && progress >= 1.0f || !isIn && progress <= 0.0f) {
			if (progress < 0.0f) {
				progress = 0.0f;
			} else if (progress > 1.0f) {
				progress = 1.0f;
			}
			return false;
		} else {
			return true;
		}
	}

	protected final void setState(int newState) {
		if (state == newState)
			return;
		state = newState;
		switch (state) {
		case 1: // 进入动画
			startTime = System.currentTimeMillis();
			progress = 0.0f;
			break;

		// Case 4 falls through to default on purpose, so leaving stamps the start time and begins
		// at progress 1.
		case 4: // 离开动画
			startTime = System.currentTimeMillis();
		default:
			progress = 1.0f;
			break;
		}
	}

	/**
	 * 返回当前场景是否正在运行
	 * 
	 * @return
	 */
	public final boolean isRunning() {
		return state == 2;
	}

	public void update(long now) {
		switch (state) {
		case 4: // 离开动画
			if (!updateProgress(outDuration, now, false)) {
				// Once the leave ends, GameView pops the scene. The children still animate this
				// frame with the final progress.
				GameView.getInstance().popWithTransition(this);
			}
			for (int i = children.size() - 1; i >= 0; i--) {
				children.get(i).animate(now, true, false, progress);
			}
			break;
		case 1: // 进入动画
			if (!updateProgress(inDuration, now, true)) {
				GameView.getInstance().resumeScene(this);
			}
			for (int i = children.size() - 1; i >= 0; i--) {
				children.get(i).animate(now, true, true, progress);
			}
			break;
		// Running and initial states move children toward their targets with no transition
		// progress.
		default:
			for (int i = children.size() - 1; i >= 0; i--) {
				children.get(i).animate(now, false, false, 0);
			}
		}

		// Walked backwards so removing a finished sprite skips none. A finished sprite's next sprite
		// goes to the end, past i, so it is not ticked until the next update.
		for (int i = actions.size() - 1; i >= 0; i--) {
			Sprite spr = actions.get(i);
			if (spr.finished) {
				spr.fireListener();
				actions.remove(i);
				spr = spr.next;
				if (spr != null) {
					addAction(spr);
				}
			} else if (now - spr.lastTickTime >= spr.frameDelay) {
				spr.lastTickTime = now;
				spr.tick(now);
			}
		}
	}

	protected abstract void drawSelf(Canvas canvas, Paint paint);

	public final void addAction(Sprite action) {
		// onUpdate is called on the action before it joins the list.
		action.onUpdate();
		actions.add(action);
	}

	/**
	 * 向当前场景添加一个子窗口。
	 * 
	 * @param w
	 */
	public final void addChild(Widget w) {
		// A widget owned by another scene is first taken out of that scene's list, losing its
		// place there and, if it had it, that scene's focus.
		if (w.parent != null && w.parent != this) {
			Scene s = w.parent;
			if (s.children.remove(w)) {
				w.parent = null;
				w.indexInParent = -1;
				if (s.focused == w)
					s.focused = null;
			}
		}
		if (!children.contains(w)) {
			children.add(w);
			// indexInParent is set to the widget's position in the list when it is added.
			w.indexInParent = children.indexOf(w);
		}
		w.parent = this;
	}

	// Told of a click on a child (Widget.handleTouch, ScrollList's rows).
	protected void onChildClicked(Widget child, int pos) {
	}

	/**
	 * 将当前场景的所有子窗口描绘到相应的{@link Canvas}中
	 * 
	 * @param canvas
	 * @param paint
	 */
	protected void drawChildren(Canvas canvas, Paint paint) {
		int size = children.size();
		for (int i = 0; i < size; i++) {
			Widget w = children.get(i);
			if (w.visible) {
				// Alpha is applied only for translucent children and reset after each draw, so the
				// next child starts opaque.
				if (w.alpha < 255) {
					paint.setAlpha(w.alpha);
				}
				w.drawSelf(canvas, paint);
				paint.setAlpha(255);
			}
		}

		if (overlay != null && overlay.visible) {
			overlay.drawSelf(canvas, paint);
			paint.setAlpha(255);
		}
	}

	/**
	 * 将子窗口设置为焦点。焦点窗口将会优先取得触摸屏事件。
	 * 
	 * @param w
	 */
	protected final void setFocused(Widget w) {
		focused = w;
	}

	/**
	 * 返回当前场景是否为模式窗口。
	 * 
	 * @return
	 */
	public boolean isModal() {
		return false;
	}

	/**
	 * 处理场景的触摸屏事件。
	 * 
	 * @param type
	 * @param physicalX
	 * @param physicalY
	 * @return 如果事件被当前场景或其子窗口处理，返回true，否则返回false。
	 */
	public boolean dispatchTouch(int type, int physicalX, int physicalY) {
		boolean consumed = false;
		// A locked scene ignores every touch and reports it as not consumed.
		if (locked)
			return false;
		if (type == MotionEvent.ACTION_DOWN) {
			touchConsumed = false;
		}
		// The focused widget gets the event first. The others are then tried from the last added,
		// which is drawn on top, to the first, skipping the focused one so it is not asked twice.
		Widget focused = this.focused;
		if (focused != null && focused.visible && focused.enabled) {
			consumed = focused.handleTouch(type, physicalX, physicalY);
		}
		if (!consumed) {
			for (int i = children.size() - 1; i >= 0; i--) {
				Widget w = children.get(i);
				if (w != this.focused && w.visible && w.enabled) {
					if (consumed = w.handleTouch(type, physicalX, physicalY)) {
						break;
					}
				}
			}
		}
		// On release the overlay is hidden unless touchConsumed is set.
		if (type == MotionEvent.ACTION_UP && !touchConsumed
				&& overlay != null) {
			overlay.visible = false;
		}
		return consumed;
	}

	protected void onShow() {

	}

	protected void draw(Canvas canvas, Paint paint) {
		drawSelf(canvas, paint);
		drawChildren(canvas, paint);

		Sprite spr;
		for (int i = 0, n = actions.size(); i < n; i++) {
			spr = actions.get(i);
			spr.draw(canvas, paint);
			paint.setAlpha(255);
		}
	}

	/**
	 * 设置进入场景和离开场景的动画时长。
	 * 
	 * @param in
	 *            进入动画时长（单位为毫秒）
	 * @param out
	 *            离开动画时长（单位为毫秒）
	 */
	public final void setDurations(int in, int out) {
		// Negative durations are clamped to 0, which makes that transition instant.
		if (out < 0)
			out = 0;
		if (in < 0)
			in = 0;
		inDuration = in;
		outDuration = out;
	}

	protected void onHide() {

	}

	/**
	 * 获取子窗口。
	 * 
	 * @param index
	 * @return
	 */
	public final Widget getChild(int index) {
		return children.get(index);
	}

	public void show() {
		GameView.getInstance().requestScene(this);
	}

	public final void hide() {
		GameView.getInstance().popCurrentScene(this);
	}

	/**
	 * 返回当前场景的子窗口数量。
	 * 
	 * @return
	 */
	public final int getChildCount() {
		return children.size();
	}

	/**
	 * 清空当前场景的所有动作。
	 */
	public final void clearActions() {
		actions.clear();
	}

	/**
	 * 清空当前场景的所有动作。
	 */
	public final void resetActions() {
		actions.clear();
	}
}
