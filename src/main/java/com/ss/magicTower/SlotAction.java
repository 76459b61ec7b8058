package com.ss.magicTower;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.GameView;

/**
 * Runs the action bound to one clear time: opens the time limit dialog at the rank that time
 * takes, or clears all scenes.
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
        int floor = GameUtil.mapState.insertScore(slot);
        // A negative result from insertScore means the time did not make the table.
        if (floor >= 0) {
            new TimeLimitDialog(floor).show();
        } else {
            GameView.getInstance().clearScenes();
        }
    }
}
