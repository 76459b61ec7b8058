package com.ss.magicTower;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.Dialog;
import com.ui.manager.GameView;
import com.ui.manager.Widget;

/**
 * Opened by the start menu's 开始游戏: picks easy (difficulty 0, gold and potions doubled) or hard
 * (1), then starts a new game.
 */
public final class DifficultyDialog extends Dialog {

	private Widget easyButton;
	private Widget hardButton;

	public DifficultyDialog() {
		super(false);
		setDurations(0, 0);
		int w = GameView.getLogicalWidth();
		int h = GameView.getLogicalHeight();
		easyButton = new PrimaryButton(this, "容易");
		int gap = easyButton.height >> 1;
		easyButton.setPosition((w - easyButton.width) >> 1,
				(h - easyButton.height * 2 - gap) >> 1);
		addChild(easyButton);
		hardButton = new PrimaryButton(this, "困难");
		hardButton.setPosition(easyButton.posX, easyButton.bottom + gap);
		addChild(hardButton);
	}

	/**
	 * The dialog leaves first, so the game goes over the start menu alone. The game is shown
	 * before it restarts, so the busy indicator of the first floor's load shows over it.
	 */
	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);
		if (child == easyButton || child == hardButton) {
			GameUtil.difficulty = child == easyButton ? 0 : 1;
			hide();
			MagicTowerScreen game = MagicTowerScreen.getInstance();
			game.show();
			game.restartGame();
		}
	}
}
