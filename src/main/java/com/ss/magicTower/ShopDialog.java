package com.ss.magicTower;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.model.PlayerStats;
import com.ss.util.SoundManager;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.Dialog;
import com.ui.manager.GameView;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;

/**
 * Singleton altar shop (shop tile variant 1). Each purchase costs GameUtil.calcExpForNextLevel()
 * gold and raises player.level, so the next one costs more. The amounts grow with the ten-floor
 * band as the gems and potions of MagicTowerScreen.moveHero do: attack and defense as a gem, hp as
 * the large potion (200 per band, doubled on difficulty 0).
 */
public final class ShopDialog extends Dialog {

	private static ShopDialog instance;
	private final AnimatedBlock priceLabel;
	private final PrimaryButton hpButton;
	private final PrimaryButton attackButton;
	private final PrimaryButton defenseButton;
	private final Widget backButton;
	private int hpBonus;
	private int attackBonus;
	private int defenseBonus;

	/**
	 * The price and the three choices sit over the map centre, the back button on the
	 * direction pad.
	 */
	private ShopDialog() {
		super(false);
		setDurations(0, 0);

		final MagicTowerScreen game = MagicTowerScreen.getInstance();
		priceLabel = new AnimatedBlock(this, game.mapRect.width() * 4 / 5,
				TextStyle.forSize(TextStyle.captionSize), true, false, 2);
		priceLabel.setEnabled(false);
		addChild(priceLabel);

		hpButton = new PrimaryButton(this, "生命");
		addChild(hpButton);
		attackButton = new PrimaryButton(this, "攻击");
		addChild(attackButton);
		defenseButton = new PrimaryButton(this, "防御");
		addChild(defenseButton);

		backButton = new SecondaryButton(this, "返回");
		Widget view = game.directionPad;
		backButton.setPosition(view.posX + ((view.width - backButton.width) >> 1),
				view.posY + ((view.height - backButton.height) >> 1));
		addChild(backButton);
	}

	public static final ShopDialog getInstance() {
		if (instance == null) {
			instance = new ShopDialog();
		}
		return instance;
	}

	/**
	 * Opens the shop with the amounts of the floor's band: floors 1 to 10 are band 1, 11 to 20
	 * band 2. The hero's held direction and planned path are dropped so he does not walk on.
	 */
	public final void showForFloor(int floor) {
		int band = (floor - 1) / 10 + 1;
		attackBonus = band;
		defenseBonus = band;
		hpBonus = band * 200;
		if (GameUtil.difficulty == 0) {
			hpBonus <<= 1;
		}
		refresh();

		MagicTowerScreen game = MagicTowerScreen.getInstance();
		game.directionPad.release();
		game.pathOverlay.reset();
		show();
	}

	/**
	 * Writes the current price and amounts and centres the label and the buttons on the map.
	 */
	private final void refresh() {
		GameUtil.setHighlightedText("你给我[" + GameUtil.calcExpForNextLevel()
				+ "]个金币，我就提升你的一项能力", priceLabel);
		hpButton.setText("生命+" + hpBonus);
		attackButton.setText("攻击+" + attackBonus);
		defenseButton.setText("防御+" + defenseBonus);

		Rect rect = MagicTowerScreen.getInstance().mapRect;
		int gap = hpButton.height >> 1;
		int y = rect.centerY() - ((priceLabel.height + (hpButton.height + gap) * 3) >> 1);
		priceLabel.setPosition(rect.centerX(), y);
		y = priceLabel.bottom + gap;
		Widget[] buttons = { hpButton, attackButton, defenseButton };
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setPosition(rect.centerX() - (buttons[i].width >> 1), y);
			y = buttons[i].bottom + gap;
		}
	}

	@Override
	protected final void drawSelf(Canvas canvas, Paint paint) {
	}

	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);
		if (child == backButton) {
			hide();
		} else if (child == hpButton || child == attackButton || child == defenseButton) {
			int price = GameUtil.calcExpForNextLevel();
			PlayerStats player = GameUtil.player;
			if (player.gold < price) {
				GameView.getInstance().showMessage("您的金币不足[" + price + "]");
				return;
			}
			player.gold -= price;
			player.level++;
			if (child == hpButton) {
				player.hp += hpBonus;
			} else if (child == attackButton) {
				player.attack += attackBonus;
			} else {
				player.defense += defenseBonus;
			}
			SoundManager.getInstance().play(R.raw.buy);
			MagicTowerScreen.getInstance().refreshStats();
			refresh();
		}
	}
}
