package com.ss.magicTower.model;

public abstract class AnimatedTile extends Tile
{
	public int frame;
	
	public int minFrame, maxFrame;
	
	public long lastFrameTime;
	
	public AnimatedTile(byte kind, int minFrame, int maxFrame)
	{
		super(kind);
		this.minFrame = minFrame;
		this.maxFrame = maxFrame;
		this.frame = minFrame;
	}
	
	public final void update(long now)
	{
		// The frame steps at most once per 300 ms and wraps from maxFrame back to minFrame.
		if (now - lastFrameTime >= 300)
		{
			lastFrameTime = now;
			if (++frame > maxFrame)
			{
				frame = minFrame;
			}
		}
	}
}
