package com.ss.magicTower;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.GameView;

/**
 * Runs the action bound to one save slot: opens a time limit dialog for the slot's floor, or
 * clears all scenes.
 */
final class SlotAction implements Action {

    final MagicTowerScreen game;
    final int slot;
    SlotAction(MagicTowerScreen game, int slot) {
        this.game = game;
        this.slot = slot;
    }
    @Override
    public final void run() {
        int floor = GameUtil.mapState.floorForSlot(slot);
        // A negative floor from floorForSlot means the slot has no floor.
        if (floor >= 0) {
            new TimeLimitDialog(floor).show();
        } else {
            GameView.getInstance().clearScenes();
        }
    }
}
