/*
 * Floor-jump dialog built once as a shared instance, holding a 5-by-10 grid of buttons for floors
 * 1 to 50. Each time it is shown, buttons are enabled for the floors between the screen's minFloor
 * and maxFloor, and the current floor is marked. A click on another floor moves there only when
 * the hero stands orthogonally next to a stair tile. A touch-down that nothing handles closes the
 * dialog.
 */
package com.ss.magicTower;

import android.view.MotionEvent;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.Tile;
import com.ui.manager.Dialog;
import com.ui.manager.GameView;
import com.ui.manager.Widget;

public final class FloorMenu extends Dialog {
    private static FloorMenu instance;

    private FloorMenu() {
        super(false);
        super.setDurations(0, 0);
        int w = GameView.getLogicalWidth();
        int h = GameView.getLogicalHeight();
        // Centres five columns with four gaps of a third of a button width: with buttons 60 wide
        // and a logical width of 480, this gives (480-300-80)/2 = 50.
        int startLeft = (w - (FloorButton.buttonWidth * 5) - 
            (FloorButton.buttonWidth / 3 * 4)) >> 1; //1:3
        // Same centring for ten rows with nine half-height gaps.
        int startTop = (h - (FloorButton.buttonHeight * 10) -
            (FloorButton.buttonHeight / 2 * 9)) >> 1; //1:2
        int nextLeft = startLeft;
        for (int i = 1; i <= 50; i++) {
            FloorButton b = new FloorButton(this, "第" + i + "层");
            b.setPosition(nextLeft, startTop);
            nextLeft += b.width + b.width / 3;
            // After every fifth button, drop to the next row and return to the left edge.
            if (i % 5 == 0) {
                startTop += b.height + (b.height >> 1);
                nextLeft = startLeft;
            }
            this.addChild(b);
        }
    }
    public static final FloorMenu getInstance() {
        if (instance == null) {
            instance = new FloorMenu();
        }
        return instance;
    }

    @Override
    protected final void onChildClicked(Widget child, int index) {
        super.onChildClicked(child, index);
        // Child order matches floor order, so child index 0 is floor 1.
        int i = index + 1;
        MagicTowerScreen fs = MagicTowerScreen.getInstance();
        if (fs.floor != i) {
            int px = GameUtil.player.gridX;
            int py = GameUtil.player.gridY;
            boolean adjacent = false;
            // Kind 1 is the stair kind; the four neighbours are checked right, left, down, up,
            // stopping at the first stair.
            Tile tile = fs.getTile(px + 1, py);
            if (tile != null && tile.kind == 1) {
                adjacent = true;
            } else {
                tile = fs.getTile(px - 1, py);
                if (tile != null && tile.kind == 1) {
                    adjacent = true;
                } else {
                    tile = fs.getTile(px, py + 1);
                    if (tile != null && tile.kind == 1) {
                        adjacent = true;
                    } else {
                        tile = fs.getTile(px, py - 1);
                        if (tile != null && tile.kind == 1) {
                            adjacent = true;
                        }
                    }
                }
            }
            if (adjacent) {
                this.hide();
                // The second argument is true when moving to a higher floor.
                fs.loadFloor(i, fs.floor < i, -1, -1);
            } else {
                GameView.getInstance().showMessage("您必须在[楼梯附近]才可以使用");
            }
        }
    }

    @Override
    public final boolean dispatchTouch(int type, int x, int y) {
        boolean result = super.dispatchTouch(type, x, y);
        if (!result && type == MotionEvent.ACTION_DOWN) {
            this.hide();
        }
        return result;
    }

    @Override
    protected final void onShow() {
        super.onShow();
        MagicTowerScreen fs = MagicTowerScreen.getInstance();
        for (int i = 0; i < this.getChildCount(); i++) {
            FloorButton b = (FloorButton) this.getChild(i);
            int index = i + 1;
            boolean enabled = index >= fs.minFloor && index <= fs.maxFloor;
            // Floor 44 is never selectable from this menu, even inside the reached range.
            if (index == 44) {
                enabled = false;
            }
            b.setEnabled(enabled);
            b.current = (index == fs.floor);
        }
    }
    
}
