package com.ss.magicTower;

import android.graphics.Rect;

import com.ss.magicTower.event.HintEvent;
import com.ss.magicTower.game.GameUtil;
import com.ss.util.IntList;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.Dialog;
import com.ui.manager.ScrollList;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

/**
 * Singleton dialog of tool 21: the hints heard so far, in the order heard, in a list over the map
 * area that scrolls when long, and a back button centred on the direction pad.
 */
public final class ChatLogDialog extends Dialog {

	private static ChatLogDialog instance;
	private ScrollList itemList;
	private Widget backButton;

	private ChatLogDialog() {
		super(false);
		setDurations(0, 0);

		final MagicTowerScreen game = MagicTowerScreen.getInstance();
		Rect rect = game.mapRect;
		itemList = new ScrollList(this, TextStyle.captionSize >> 1,
				rect.left, rect.top, rect.right, rect.bottom);
		addChild(itemList);

		backButton = new SecondaryButton(this, "返回");
		Widget view = game.directionPad;
		backButton.setPosition(view.posX + ((view.width - backButton.width) >> 1),
				view.posY + ((view.height - backButton.height) >> 1));
		addChild(backButton);
	}

	public static final ChatLogDialog getInstance() {
		if (instance == null) {
			instance = new ChatLogDialog();
		}
		return instance;
	}

	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);
		if (child == backButton) {
			hide();
		}
	}

	/**
	 * The list is rebuilt on each showing from inventory.hintsRead.
	 */
	@Override
	protected final void onShow() {
		super.onShow();
		itemList.removeAll();
		IntList hints = GameUtil.inventory.hintsRead;
		for (int i = 0; i < hints.size; i++) {
			addLine(HintEvent.HINTS[hints.get(i)]);
		}
	}

	private final void addLine(String text) {
		// The background adds 10 to the wrapped width, so the row fills the list's width.
		AnimatedBlock line = new AnimatedBlock(this, itemList.width - 10,
				TextStyle.forSize(TextStyle.captionSize), true, false, 0);
		line.setEnabled(false);
		GameUtil.setHighlightedText(text, line);
		itemList.addChild(line);
	}
}
