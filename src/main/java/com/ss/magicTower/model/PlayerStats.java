/*
 * Mutable hero state: stats, keys, level, position, buff counters and facing mode; reset restores
 * the starting values.
 */
package com.ss.magicTower.model;

public final class PlayerStats
{
	// gridX and gridY are the hero's column and row (MagicTowerScreen.moveHeroTo writes them).
	public int hp, attack, defense;
	public int gold, yellowKeys;
	public int gridY, blueKeys, redKeys;
	public int level;
	public long playTime;
	public int gridX;
	
	/**
	 * One counter per buff id from 7 to 22; an id maps to slot id - 7.
	 */
	public int[] buffs = new int[16];
	
	public int facing, mode, modeTimer;
	
	public PlayerStats()
	{
		reset();
	}
	
	/**
	 * 重置主角数据。
	 */
	public final void reset()
	{
		// Position, play time and the mode timer are left as they are.
		this.hp = 1000;
		this.attack = 100;
		this.defense = 100;
		
		this.gold = 0;
		this.yellowKeys = 0;
		this.blueKeys = 0;
		this.redKeys = 0;
		this.level = 0;
		this.facing = 4;
		this.mode = 2;
		
		for (int i = 0; i < buffs.length; i++)
		{
			buffs[i] = 0;	//buff的ID从7开始计数。
		}
	}
	
	/**
	 * 移除bufferId对应的buff，计数值-1。若bufferId小于7，则无影响。
	 */
	public final void removeBuff(int bufferId)
	{
		int index = bufferId - 7;
		if (index >= 0)
		{
			buffs[index] --;
		}
	}
	
	/**
	 * 添加bufferId对应的buff，计数值增加count。若bufferId小于7，则无影响。
	 */
	public final void addBuff(int bufferId, int count)
	{
		int index = bufferId - 7;
		if (index >= 0)
		{
			buffs[index] += count;
		}
	}
	
	/**
	 * 判断是否拥有bufferId对应的buff。
	 */
	public final boolean hasBuff(int bufferId)
	{
		return (buffs[bufferId - 7] > 0);
	}
	
	/**
	 * 设置主角当前模式，取值0、1、2、3，并同步设置朝向。
	 */
	public final void setMode(int mode)
	{
		//模式未改变时不重置计时器
		if (this.mode != mode)
		{
			// An out-of-range mode is not stored and, with no matching case below, leaves facing
			// unchanged. Setting the same mode again keeps the timer running but still rewrites
			// facing.
			if (mode >= 0 && mode <= 3)
			{
				//模式切换时，重置模式计时器计数值。
				this.mode = mode;
				this.modeTimer = 0;
			}
		}
		switch (mode)
		{
		case 0:
			this.facing = 0;
			break;
		case 1:
			this.facing = 1;
			break;
		case 2:
			this.facing = 2;
			break;
		case 3:
			this.facing = 3;
			break;
		}
	}
}
