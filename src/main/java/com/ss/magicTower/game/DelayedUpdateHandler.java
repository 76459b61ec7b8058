/*
 * Handler whose every message refreshes the analytics agent's online configuration for the game
 * activity and then runs GameUtil.checkForUpdates; GameLifecycle.onStart posts one after five
 * seconds.
 */
package com.ss.magicTower.game;

import android.os.Handler;
import android.os.Message;

import com.ui.manager.GameActivity;
import com.umeng.analytics.MobclickAgent;

final class DelayedUpdateHandler extends Handler
{
	private final GameLifecycle owner;

	DelayedUpdateHandler(GameLifecycle owner)
	{
		this.owner = owner;
	}


	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		MobclickAgent.updateOnlineConfig(GameActivity.getInstance());
		GameUtil.checkForUpdates();
	}
}
