/*
 * Builds a singleton dialog that lists one view per distinct monster id over the map area of the
 * game screen. It puts a back button over the direction pad and a panel over the info area.
 * showMonsters sorts the given tiles by id in place, rebuilds the list and then shows the dialog.
 * Tapping the back button or the panel hides it. The layout is read from MagicTowerScreen only
 * once, when getInstance first builds the dialog.
 */
package com.ss.magicTower;

import android.graphics.Rect;

import com.ss.magicTower.model.MonsterTile;
import com.ui.manager.Dialog;
import com.ui.manager.ScrollList;
import com.ui.manager.Widget;

/**
 * Singleton dialog over the game screen: a list covering the map area, a back button centred on
 * the direction pad, and a panel covering the info area.
 */
public final class InventoryScreen extends Dialog {

	private static InventoryScreen instance;
	private ScrollList itemList;
	private Widget backButton;
	private SizedPanel infoPanel;

	private InventoryScreen() {
		super(false);
		super.setDurations(0, 0);
		
		final MagicTowerScreen game =
			MagicTowerScreen.getInstance();
		Rect rect = game.mapRect;
		itemList = new ScrollList(this,
				0,
				rect.left, rect.top,
				rect.right, rect.bottom);
		addChild(itemList);
		
		backButton = new SecondaryButton(this, "返回");

		Widget view = game.directionPad;
		// Centres the button in the pad: with a pad 120 wide and a button 80 wide, x is the pad's
		// posX plus 20.
		backButton.setPosition(view.posX + ((view.width - backButton.width) >> 1),
				view.posY + ((view.height - backButton.height) >> 1));
		addChild(backButton);
		
		rect = game.infoRect;
		infoPanel = new SizedPanel(this,
				rect.width(), rect.height());
		infoPanel.setPosition(rect.left, rect.top);
		addChild(infoPanel);
	}

	public static final InventoryScreen getInstance() {
		if (instance == null) {
			instance = new InventoryScreen();
		}
		return instance;
	}

	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);
		if (child == backButton) {
			hide();
		} else if (child == infoPanel) {
			hide();
		}
	}

	public final void showMonsters(MonsterTile[] items) {
		MonsterTile tile, swapTile;

		// This is a bubble sort by monsterId, done in place, so the caller's array is reordered. A
		// pass with no swaps ends it early, and an empty array ends at once.
		for (int i = items.length; i >= 0; i--) {
			boolean sorted = true;

			for (int j = 1; j < i; j++) {
				if (items[j - 1].monsterId > items[j].monsterId) {
					swapTile = items[j - 1];
					items[j - 1] = items[j];
					items[j] = swapTile;
					sorted = false;
				}
			}

			if (sorted) {
				break;
			}
		}

		itemList.removeAll();
		int lastMonsterId = -1;
		int itemIndex;
		int groupPosX,groupPosY;

		for (int i = 0; i < items.length; i++) {
			tile = items[i];

			if (tile.monsterId == 16 ||
				tile.monsterId == 24) {
				tile = new MonsterTile(tile.monsterId);
			}

			// Equal ids are now adjacent, so only the first tile of each id gets a view. The views
			// are stacked one view height apart from the list's top.
			if (tile.monsterId != lastMonsterId) {
				groupPosX = itemList.posX;
				groupPosY = itemList.posY;
				itemIndex = itemList.getChildCount();
				MonsterView tmpView = new MonsterView(this,this, tile);
				tmpView.setPosition(groupPosX,groupPosY + itemIndex * tmpView.height);
				itemList.addChild(tmpView);

				lastMonsterId = tile.monsterId;
			}
		}

		super.show();
	}
}
