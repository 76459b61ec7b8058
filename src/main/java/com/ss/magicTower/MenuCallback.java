package com.ss.magicTower;

import com.ui.manager.GameView;

/**
 * Run when the death message is confirmed: every scene above the start menu is removed, so the
 * player is back at the start menu.
 */
final class MenuCallback implements Action {

    MenuCallback(BattleScreen battle) {
    }

    @Override
    public final void run() {
        GameView.getInstance().clearScenes();
    }
}
