package com.ss.magicTower.model;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 地图图块的属性基类。
 */
public abstract class Tile
{
	/**
	 * Fixed per subclass and equal to the map file's cell type, for example 3 for monsters.
	 */
	public final byte kind;
	
	/**
	 * 此图块位于地图中的所在列与行。
	 */
	public byte gridX, gridY;
	
	public Tile(byte kind)
	{
		this.kind = kind;
	}

	public abstract void update(long now);

	/**
	 * 绘制指定图块。
	 * @param x 绘制图块的X坐标。
	 * @param y 绘制图块的Y坐标。
	 */
	public abstract void draw(int x, int y, Canvas g, Paint p);
}
