package com.ss.magicTower.model;

public abstract class AnimatedTile extends Tile
{
	public int frame;
	
	public int minFrame, maxFrame;
	
	public long lastMoveTime;
	
	public AnimatedTile(byte kind, int minFrame, int maxFrame)
	{
		super(kind);
		this.minFrame = minFrame;
		this.maxFrame = maxFrame;
		this.frame = minFrame;
	}
	
	public final void update(long deltaTime)
	{
		// deltaTime is a timestamp. The frame steps at most once per 300 ms and wraps from
		// maxFrame back to minFrame.
		if (deltaTime - lastMoveTime >= 300)
		{
			lastMoveTime = deltaTime;
			if (++frame > maxFrame)
			{
				frame = minFrame;
			}
		}
	}
}
