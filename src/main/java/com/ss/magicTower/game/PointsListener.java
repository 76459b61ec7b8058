/*
 * Singleton callback for the points service: a successful update stores the reported total in
 * GameUtil.points, ignoring the currency name, and a failure only logs the error.
 */
package com.ss.magicTower.game;

import android.util.Log;

import com.a.b.c.d.UpdatePointsNotifier;

/**
 * UpdatePointsNotifier接口的实现者，执行回调动作。
 */
public final class PointsListener implements UpdatePointsNotifier
{
	private static PointsListener instance;
	
	private PointsListener()
	{

	}

	public final static PointsListener getInstance()
	{
		if (instance == null)
		{
			instance = new PointsListener();
		}
		return instance;
	}
	
	
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		GameUtil.points = pointTotal;
	}


	@Override
	public void getUpdatePointsFailed(String error)
	{
		Log.e("magicTower", "error: " + error);
	}
}
