/*
 * Builds the title scene: a version caption, five stacked menu buttons centred on screen, and an
 * image button. That button's visibility comes from a stored preference or, failing that, an
 * online config value. The background is the wall tile repeated over the whole logical screen.
 * Clicks open the difficulty dialog, load the save into the game screen, open the guide, show high
 * scores, hide the scene, or open the more-apps view.
 */
package com.ss.magicTower;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.ss.magicTower.game.GameUtil;
import com.ss.magicTower.game.InstanceHolder;
import com.ui.manager.BitmapCache;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;
import com.ui.manager.ImageWidget;
import com.ui.manager.Scene;
import com.ui.manager.TextStyle;
import com.ui.manager.Widget;
import com.ui.manager.WrappedText;
import com.umeng.analytics.MobclickAgent;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class MainMenu2 extends Scene {
	WrappedText versionLabel;
	Widget startButton;
	Widget loadButton;
	Widget helpButton;
	Widget scoreButton;
	Widget exitButton;
	Widget moreGameButton;

	public MainMenu2() {
		final int metrics[] = {
			GameView.getLogicalWidth(),
			GameView.getLogicalHeight()
		};
		versionLabel = new WrappedText(this,
				"版本" + GameUtil.getAppName(),
				Color.BLACK, TextStyle.forSize(TextStyle.captionSize),
				-1384757, 2, 2,
				1);
		versionLabel.setPosition(
				metrics[0] - 10,
				metrics[1] - versionLabel.height - 10);
		versionLabel.setEnabled(false);
		addChild(versionLabel);

		int totalHeight;
		int spaceHeight;
		startButton = new PrimaryButton(this, "开始游戏");
		spaceHeight = startButton.height >> 1;
		// The block is five buttons with four gaps of half a button height. For a 60-pixel button
		// the gaps are 30 and the block is 300 + 120 = 420 high, so on an 800-high screen it
		// starts at 190.
		totalHeight = startButton.height * 5 + spaceHeight * 4;
		startButton.setPosition(
				(metrics[0] - startButton.width) >> 1,
				(metrics[1] - totalHeight) >> 1);
		addChild(startButton);

		loadButton = new PrimaryButton(this, "读取存档");
		loadButton.setPosition(startButton.posX,
				startButton.bottom + spaceHeight);
		addChild(loadButton);

		helpButton = new PrimaryButton(this, "游戏帮助");
		helpButton.setPosition(startButton.posX,
				loadButton.bottom + spaceHeight);
		addChild(helpButton);

		scoreButton = new PrimaryButton(this, "高分记录");
		scoreButton.setPosition(startButton.posX,
				helpButton.bottom + spaceHeight);
		addChild(scoreButton);

		exitButton = new PrimaryButton(this, "退出游戏");
		exitButton.setPosition(startButton.posX,
				scoreButton.bottom + spaceHeight);
		addChild(exitButton);
		
		final Bitmap bitmap;
		if (GameView.compact) {
			bitmap = BitmapCache.loadAssetBitmap("more_game.png", -1, -1);
		} else {
			bitmap = BitmapCache.loadAssetBitmap("more_game.png", 72, 72);
		}
		moreGameButton = new ImageWidget(this, bitmap);
		moreGameButton.setPosition(
				metrics[0] - moreGameButton.width - 20,
				startButton.posY);
		addChild(moreGameButton);
		
		boolean showOwnApps = false;
		InstanceHolder.getInstance();
		final GameActivity activity = GameActivity.getInstance();
		SharedPreferences settings = activity.getSharedPreferences("ConfigManager", android.content.Context.MODE_PRIVATE);
		showOwnApps = settings.getBoolean("ShowOwnAppsAndOffer", false);//default value:false
		// Once true is stored, the online lookup is skipped on later launches. A missing, empty or
		// other online value leaves the button hidden and stores nothing.
		if (!showOwnApps)
		{
			// not stored yet: ask the online config
			String um_key = "ShowOwnAppsAndOffer";
			// The online key is the channel name from the string resources joined to the
			// preference key with an underscore.
			um_key = GameActivity.getInstance().getResources().getString(R.string.channelName) + "_" + um_key;
			Log.i("magicTower", um_key);
			String umResult = MobclickAgent.getConfigParams(activity, um_key);
			if(umResult != null && umResult.length() > 0)
			{
				if("true".equals(umResult))
				{
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean("ShowOwnAppsAndOffer", true);					
					editor.commit();
					showOwnApps = true;
				}
			}
		}
		moreGameButton.visible = showOwnApps;
	}

	@Override
	protected final void drawSelf(Canvas canvas, Paint paint) {
		final int width = GameView.getLogicalWidth();
		final int height = GameView.getLogicalHeight();
		Bitmap bitmap = BitmapCache.loadAssetBitmap("wall/0_0.png",
				-1, -1);
		if (bitmap != null) {
			GameUtil.drawTiled(bitmap, width, height, canvas, paint);
		}
	}

	@Override
	protected final void onChildClicked(final Widget child, final int pos) {
		super.onChildClicked(child, pos);

		if (child == startButton) {
			new DifficultyDialog().show();
		} else if (child == loadButton) {
			// restoreSave runs before show so the screen opens on the loaded state.
			// FileNotFoundException must be caught before IOException, its superclass, and reports
			// that there is no save. Any other read error gets the general failure message.
			try {
				final MagicTowerScreen game =
					MagicTowerScreen.getInstance();
				game.restoreSave();
				game.show();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				GameView.getInstance().showMessage("没有游戏存档");
			} catch (IOException e) {
				e.printStackTrace();
				GameView.getInstance().showMessage("读取游戏失败");
			}
		} else if (child == helpButton) {
			GuideScreen.getInstance().show();
		} else if (child == scoreButton) {
			// A first score below Integer.MAX_VALUE counts as a recorded result. Otherwise a
			// no-scores message is shown and no dialog opens.
			if (GameUtil.highScores.scores[0] < Integer.MAX_VALUE) {
				new TimeLimitDialog(-1).show();
			} else {
				GameView.getInstance().showMessage("没有高分记录");
			}
		} else if (child == exitButton) {
			hide();
		} else if (child == moreGameButton) {
			final GameActivity activity = GameActivity.getInstance();
			GameActivity.getAppConnect().showMore(activity);
		}
	}
}
