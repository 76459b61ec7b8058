package com.ss.magicTower;

import com.a.b.c.d.UpdatePointsNotifier;
import com.ss.magicTower.game.GameUtil;
import com.ui.manager.GameActivity;

/**
 * Confirming the floor-21 offer spends 180 points. When the spend succeeds the unlock is stored
 * for good and the hero goes up to floor 21; when the points are short he stays on floor 20.
 */
final class SpendPointsCallback implements Action, UpdatePointsNotifier {

    final MagicTowerScreen game;

    SpendPointsCallback(MagicTowerScreen game) {
        this.game = game;
    }

    @Override
    public final void run() {
        GameActivity.getAppConnect().spendPoints(180, this);
    }

    @Override
    public final void getUpdatePoints(String currencyName, int pointTotal) {
        GameUtil.points = pointTotal;
        GameUtil.saveSolFlag();
        game.loadFloor(21, true, -1, -1);
    }

    @Override
    public final void getUpdatePointsFailed(String error) {
        game.showMessage("您的积分不足[180]");
    }
}
