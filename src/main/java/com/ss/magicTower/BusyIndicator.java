package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ui.manager.GameView;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;
import com.ui.manager.WrappedText;

/**
 * Overlay shown while a floor loads. As the top scene it takes the touches, so the game below gets
 * none until it is hidden.
 */
public final class BusyIndicator extends Scene {

	private static BusyIndicator instance;

	/**
	 * An overlay (isOverlay) with no transition, so hiding it makes the scene below active again at
	 * once. It is also looping: a scene shown over it replaces it, so it is never left in the stack
	 * under another scene, and hide() then finds it gone and does nothing.
	 */
	private BusyIndicator() {
		super(true, true);
		Widget label = new WrappedText(this, "加载中...", 0xffffffff,
				TextStyle.forSize(TextStyle.captionSize), 2);
		label.setPosition(GameView.getLogicalWidth() >> 1,
				(GameView.getLogicalHeight() - label.height) >> 1);
		label.setEnabled(false);
		addChild(label);
	}

	public static final BusyIndicator getInstance() {
		if (instance == null) {
			instance = new BusyIndicator();
		}
		return instance;
	}

	@Override
	protected final void drawSelf(Canvas canvas, Paint paint) {
	}

	/**
	 * The back key does not close it.
	 */
	@Override
	public final boolean isModal() {
		return true;
	}
}
