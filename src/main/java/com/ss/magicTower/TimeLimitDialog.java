package com.ss.magicTower;

import com.ss.magicTower.game.GameUtil;
import com.ss.util.Util;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.Dialog;
import com.ui.manager.GameView;
import com.ui.manager.ImageSource;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

/**
 * The high-score table: the clear times of GameUtil.highScores, fastest first, in seconds. Empty
 * slots (Integer.MAX_VALUE) are left out. The row at rank is highlighted; -1 highlights none.
 */
public final class TimeLimitDialog extends Dialog {

	private Widget backButton;

	public TimeLimitDialog(int rank) {
		super(false);
		setDurations(0, 0);
		final int w = GameView.getLogicalWidth();
		final int h = GameView.getLogicalHeight();

		final TextStyle style = TextStyle.forSize(TextStyle.captionSize);
		final AnimatedBlock table = new AnimatedBlock(this, w >> 1, style, true, false, 2);
		table.setEnabled(false);
		addLine(table, "高分记录", style);
		int[] scores = GameUtil.highScores.scores;
		for (int i = 0; i < scores.length; i++) {
			if (scores[i] < Integer.MAX_VALUE) {
				table.addElement(ImageSource.getInstance());
				String row = "第" + (i + 1) + "名  " + scores[i] + "秒";
				addLine(table, i == rank ? "[" + row + "]" : row, style);
			}
		}
		table.layout();
		addChild(table);

		backButton = new SecondaryButton(this, "返回");
		int gap = backButton.height >> 1;
		table.setPosition(w >> 1, (h - table.height - gap - backButton.height) >> 1);
		backButton.setPosition((w - backButton.width) >> 1, table.bottom + gap);
		addChild(backButton);
	}

	private static void addLine(AnimatedBlock table, String text, TextStyle style) {
		ImageSource[] segs = Util.parseSegments(text, style);
		for (int i = 0; i < segs.length; i++) {
			table.addElement(segs[i]);
		}
	}

	/**
	 * Both openers sit on the start menu: MainMenu2 directly, and SlotAction over the finished
	 * game. Clearing the scenes above the bottom one returns to the start menu either way.
	 */
	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);
		if (child == backButton) {
			GameView.getInstance().clearScenes();
		}
	}
}
