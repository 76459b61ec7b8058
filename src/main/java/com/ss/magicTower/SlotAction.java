package com.ss.magicTower;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.GameView;

/**
 * Runs the action bound to one clear time: opens the time limit dialog at the rank that time
 * takes, or clears all scenes.
 */
final class SlotAction implements Action {

    final MagicTowerScreen game;
    final int seconds;
    SlotAction(MagicTowerScreen game, int seconds) {
        this.game = game;
        this.seconds = seconds;
    }
    @Override
    public final void run() {
        int rank = GameUtil.highScores.insertScore(seconds);
        // A negative result from insertScore means the time did not make the table.
        if (rank >= 0) {
            new TimeLimitDialog(rank).show();
        } else {
            GameView.getInstance().clearScenes();
        }
    }
}
