/*
 * Lazily creates one shared InstanceHolder on the first getInstance call and returns it from then
 * on.
 */
package com.ss.magicTower.game;

/**
 * 单例对象持有者。
 */
public final class InstanceHolder
{
	private static InstanceHolder instance;
	
	public static final InstanceHolder getInstance()
	{
		if (instance == null)
		{
			instance = new InstanceHolder();
		}
		return instance;
	}
}
