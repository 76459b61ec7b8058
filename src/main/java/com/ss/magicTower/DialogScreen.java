/*
 * Shows a shared modal message box over the map, with a confirm button and an optional cancel
 * button. showDialog refuses while the box is already up. Otherwise it stores the callback and
 * close flags, centres the message on the map and shows the box. Confirm hides the box when
 * closeOnConfirm is set and then runs the callback; cancel only hides. A touch-down that the base
 * dispatch does not handle acts as the single visible button, or as cancel when both are visible.
 */
package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.Dialog;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

public final class DialogScreen extends Dialog {

    private static DialogScreen instance;
    // data model
    // message label
    // ok|cancel buttons
    public Action callback;
    /**
     * When false, confirm leaves the box open and keeps the callback, so it can run again on the
     * next confirm.
     */
    public boolean closeOnConfirm;
    /**
     * Set back to true by each showDialog.
     */
    public boolean closeOnCancel;
    public final AnimatedBlock messageLabel;
    public Widget confirmButton;
    public Widget cancelButton;

    /**
     * Buttons are stacked over the direction pad in a block 2.5 button heights tall, e.g. 40 px
     * buttons give 100. MagicTowerScreen and its direction pad must already exist.
     */
    private DialogScreen() {
        super(false);
        setDurations(0, 0);

        // 1 label
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        // Message width is four fifths of the map, e.g. a 480 px map gives 384.
        messageLabel = new AnimatedBlock(this,
                game.mapRect.width() * 4 / 5,
                TextStyle.forSize(TextStyle.captionSize), true,
                true,
                2);
        messageLabel.setEnabled(false);
        addChild(messageLabel);

        // 2 confirm
        confirmButton = new SecondaryButton(this, "确定");
        int btnHeight = (confirmButton.height << 1)
                + (confirmButton.height >> 1);

        Widget hv = game.directionPad;
        // Centred across the pad, and the two-button block centred down it.
        confirmButton.setPosition(hv.posX
                + ((hv.width - confirmButton.width) >> 1),
                hv.posY + ((hv.height - btnHeight) >> 1));
        addChild(confirmButton);

        // 3 cancel
        cancelButton = new SecondaryButton(this, "取消");
        // Half a button height below confirm: 1 + 0.5 + 1 heights fill the 2.5-height block.
        cancelButton.setPosition(confirmButton.posX,
                confirmButton.bottom + (cancelButton.height >> 1));
        addChild(cancelButton);
    }

    public final static DialogScreen getInstance() {
        if (instance == null) {
            instance = new DialogScreen();
        }
        return instance;
    }

    private final void onConfirm() {
        // Read before it may be cleared, so closing does not lose the action about to run.
        final Action cb = callback;
        if (closeOnConfirm) {
            hide();
            callback = null;
        }

        // With no callback, confirm only closes the box.
        if (cb != null) {
            cb.run();
        }
    }

    private final void onCancel() {
        if (closeOnCancel) {
            hide();
            callback = null;
        }
    }

    @Override
    protected final void drawSelf(Canvas canvas, Paint paint) {
        // nothing
    }

    @Override
    protected final void onChildClicked(Widget o, int whichBtn) {
        super.onChildClicked(o, whichBtn);

        if (o == confirmButton) {
            onConfirm();
        } else if (o == cancelButton) {
            onCancel();
        }
    }

    public final boolean showDialog(String text,
            boolean showCancelBtn, Action cb) {
        return showDialog(text, showCancelBtn, true, cb);
    }

    public final boolean showDialog(String text,
            boolean showCancelBtn, boolean closeOnConfirm, Action cb) {
        // Returns false and changes nothing while a box is up, so this message is dropped.
        if (isRunning()) {
            return false;
        }

        this.closeOnConfirm = closeOnConfirm;
        closeOnCancel = true;
        callback = cb;

        // 1 draw label content
        GameUtil.setHighlightedText(text, messageLabel);

        // 2 layout
        MagicTowerScreen game = MagicTowerScreen.getInstance();
        // y is the map centre less half the label height, so the text sits vertically centred.
        messageLabel.setPosition(game.mapRect.centerX(),
                game.mapRect.centerY()
                        - (messageLabel.height >> 1));
        messageLabel.show();

        // 3 button
        confirmButton.visible = true;
        cancelButton.visible = showCancelBtn;

        game.pathOverlay.reset();
        show();
        return true;
    }

    @Override
    public final boolean isModal() {
        return true;
    }

    @Override
    public final boolean dispatchTouch(int type, int x,
            int y) {
        // ret is returned unchanged below, so callers still see the touch as unhandled even after
        // it triggered a button action.
        boolean ret = super.dispatchTouch(type, x, y);

        if (!ret && type == MotionEvent.ACTION_DOWN) {
            if (confirmButton.visible != cancelButton.visible) {
                if (confirmButton.visible) {
                    onConfirm();
                } else {
                    onCancel();
                }
            } else {
                if (cancelButton.visible) {
                    onCancel();
                } else if (confirmButton.visible) {
                    onConfirm();
                }
            }
        }
        return ret;
    }

    @Override
    protected final void onShow() {
        super.onShow();

        // Marks the main screen as showing a dialog until onHide restores LS_PLAY.
        MagicTowerScreen.getInstance().loadState = 4;
    }

    @Override
    protected final void onHide() {
        super.onHide();

        MagicTowerScreen.getInstance().loadState = MagicTowerScreen.LS_PLAY;
    }
}
