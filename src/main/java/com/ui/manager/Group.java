/*
 * Holds child widgets in a list that also sets drawing order: children are drawn first to last, so
 * later ones appear on top. Touches go first to the focused child and then from last to first,
 * stopping at the first child that takes them. Each child records its owning group and its index
 * in the list, and adding a child detaches it from any other group. Animation calls are passed on
 * to every child.
 */
package com.ui.manager;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class Group extends Widget {

    /**
     * Construct an empty group.
     */
    public Group(Scene scene) {
        super(scene, 0);
    }

    public final int getChildCount() {
        return children.size();
    }

    public final Widget getChild(int index) {
        return (Widget) this.children.get(index);
    }

    @Override
    public void animate(long now, boolean forward, boolean manual, float progress) {
        super.animate(now, forward, manual, progress);
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Widget w = (Widget) this.children.get(i);
            w.animate(now, forward, manual, progress);
        }
    }

    protected ArrayList children = new ArrayList();

    @Override
    public void drawSelf(Canvas c, Paint p) {
        // upside-down drawing order, children closer to top of Z order
        // drawn later, including children currently focused.
        int n = this.children.size();
        for (int i = 0; i < n; i++) {
            Widget w = (Widget) this.children.get(i);
            if (w.visible) {
                // Alpha is set only for translucent children and reset after each one, so one
                // child's transparency does not carry over to the next.
                if (w.alpha < 255) {
                    p.setAlpha(w.alpha);
                }
                w.drawSelf(c, p);
                p.setAlpha(255);
            }
        }
    }

    /**
     * if child exists in native container, it will not reappear in layout.
     */
    public void addChild(Widget child) {
        // A child moved from another group is removed there first; adding it twice to the same
        // group keeps one entry and its original index.
        if (child.layout != null
                && child.layout != this) {
            child.layout.removeChild(child);
        }

        if (!this.children.contains(child)) {
            this.children.add(child);
            // indexOf right after add gives the last position, for example 3 for a fourth child.
            child.indexInLayout = this.children.indexOf(child);
        }
        child.layout = this;
    }

    @Override
    public boolean handleTouch(int action, int x, int y) {
        boolean b = false;
        // The focused child gets the first chance at a touch even when it is not the topmost
        // child.
        if (this.focused != null && this.focused.visible && this.focused.enabled) {
            b = this.focused.handleTouch(action, x, y);
        }
        if (!b) {
            for (int i = this.children.size() - 1; i >= 0; i--) {
                Widget w = (Widget) this.children.get(i);
                if (w != this.focused && w.visible && w.enabled) {
                    b = w.handleTouch(action, x, y);
                    if (b)
                        break;
                }
            }
        }

        // The group reports the touch as handled whenever the point hits its own area, even if no
        // child took it.
        if (b || this.hitTest(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * Detaches every child, marking it with no group and index -1, and clears focus.
     */
    public void removeAll() {
        for (int i = this.children.size() - 1; i >= 0; i--) {
            Widget w = (Widget) this.children.get(i);
            w.layout = null;
            w.indexInLayout = -1;
        }
        this.children.clear();
        this.focused = null;
    }

    /**
     * Returns false and changes nothing if w is not a child; removing the focused child clears
     * focus.
     */
    public boolean removeChild(Widget w) {
        boolean b = this.children.remove(w);
        if (b) {
            w.layout = null;
            w.indexInLayout = -1;
            if (this.focused == w) {
                this.focused = null;
            }
            // indexInLayout follows the list again: each child after w moves one place forward.
            for (int i = this.children.size() - 1; i >= 0; i--) {
                ((Widget) this.children.get(i)).indexInLayout = i;
            }
        }
        return b;
    }

    /**
     * mark widget as focused.
     */
    protected final void setFocused(Widget child) {
        this.focused = child;
    }

    /**
     * Child widget has focus currently.
     */
    protected Widget focused;
}
