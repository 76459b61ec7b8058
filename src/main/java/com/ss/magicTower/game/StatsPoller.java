/*
 * Loops forever, asking the app connection for points through PointsListener every 20 seconds; any
 * exception, interruption included, is printed and the loop goes on.
 */
package com.ss.magicTower.game;

import com.ui.manager.GameActivity;

/**
 * 定期从服务器获取积分信息。
 */
final class StatsPoller implements Runnable
{
	private final GameLifecycle owner;

	StatsPoller(GameLifecycle owner)
	{
		this.owner = owner;
	}


	@Override
	public void run()
	{
		while (true)
		{
			try
			{
				Thread.sleep(20000L);
				GameActivity.getAppConnect().getPoints(PointsListener.getInstance());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
