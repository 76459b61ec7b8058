/*
 * An animated map tile of kind 3 whose combat stats and display name come from a fixed table keyed
 * by monster id. GameUtil reads these stats for damage and gold. Ordinary monsters cycle frames 0
 * and 1 at tile size, while a monster whose frames start above zero is drawn at three times tile
 * size.
 */
package com.ss.magicTower.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.game.GameUtil;
import com.ui.manager.BitmapCache;

public final class MonsterTile extends AnimatedTile
{
	public byte monsterId;

	public int hp, attack, defense, gold;
	public String name;

	public MonsterTile(byte monsterId)
	{
		// The default animation uses frames 0 and 1, which selects the one-tile size in draw.
		this(monsterId, 0, 1);
	}
	
	public MonsterTile(byte monsterId, int minFrame, int maxFrame)
	{
		super((byte)3, minFrame, maxFrame);
		this.monsterId = monsterId;
		// Each entry passes hp, attack, defense, gold and name in that order. Ids outside 0 to 34
		// leave the numbers at zero and the name null. Ids 32, 33 and 34 share one name but have
		// different stats.
		switch (monsterId)
		{
		case 0:
			setStats(35, 18, 1, 1, "绿史莱姆");
			break;
		case 1:
			setStats(45, 20, 2, 2, "红史莱姆");
			break;
		case 2:
			setStats(35, 38, 3, 3, "小蝙蝠");
			break;
		case 3:
			setStats(60, 32, 8, 5, "初级法师");
			break;
		case 4:
			setStats(50, 42, 6, 6, "骷髅人");
			break;
		case 5:
			setStats(55, 52, 12, 8, "骷髅士兵");
			break;
		case 6:
			setStats(100, 180, 110, 50, "中级卫兵");
			break;
		case 7:
			setStats(50, 48, 22, 12, "初级卫兵");
			break;
		case 8:
			setStats(100, 95, 30, 22, "高级法师");
			break;
		case 9:
			setStats(20, 100, 68, 28, "石头人");
			break;
		case 10:
			setStats(444, 199, 66, 144, "吸血鬼");
			break;
		case 11:
			setStats(4500, 560, 310, 1000, "大法师");
			break;
		case 12:
			setStats(130, 60, 3, 8, "大史莱姆");
			break;
		case 13:
			setStats(60, 100, 8, 12, "大蝙蝠");
			break;
		case 14:
			setStats(260, 85, 5, 18, "兽人");
			break;
		case 15:
			setStats(320, 120, 15, 30, "兽人武士");
			break;
		case 16:
			setStats(1200, 180, 20, 100, "大乌贼");
			break;
		case 17:
			setStats(320, 140, 20, 30, "幽灵");
			break;
		case 18:
			setStats(220, 180, 30, 35, "鬼战士");
			break;
		case 19:
			setStats(210, 200, 65, 45, "战士");
			break;
		case 20:
			setStats(100, 680, 50, 55, "双手剑士");
			break;
		case 21:
			setStats(160, 230, 105, 65, "骑士");
			break;
		case 22:
			setStats(120, 150, 50, 100, "骑士队长");
			break;
		case 23:
			setStats(100, 65, 15, 30, "骷髅队长");
			break;
		case 24:
			setStats(1500, 600, 250, 800, "魔龙");
			break;
		case 25:
			setStats(230, 450, 100, 100, "魔法警卫");
			break;
		case 26:
			setStats(360, 310, 20, 40, "斯莱姆王");
			break;
		case 27:
			setStats(200, 390, 90, 50, "吸血蝙蝠");
			break;
		case 28:
			setStats(220, 370, 110, 80, "初级巫师");
			break;
		case 29:
			setStats(200, 380, 130, 90, "高级巫师");
			break;
		case 30:
			setStats(180, 430, 210, 120, "黑暗骑士");
			break;
		case 31:
			setStats(180, 460, 360, 200, "高级卫兵");
			break;
		case 32:
			setStats(8000, 5000, 1000, 500, "魔王");
			break;
		case 33:
			setStats(800, 500, 100, 500, "魔王");
			break;
		case 34:
			setStats(5000, 1580, 190, 500, "魔王");
			break;
		}
	}
	
	private final void setStats(int hp, int atk, int def, int gold, String name)
	{
		this.name = name;
		this.hp = hp;
		this.attack = atk;
		this.defense = def;
		this.gold = gold;
	}
	
	@Override
	public final void draw(int x, int y, Canvas g, Paint p)
	{
		Bitmap bmp;
		// Only frame ranges starting above zero, which MapLoader gives monsters 0x10 and 0x18,
		// select the triple-size bitmap. The asset is monster/<id>_<frame>.png, and a missing
		// bitmap draws nothing.
		if (minFrame != 0)
		{
			bmp = BitmapCache.loadAssetBitmap(
					"monster/" + monsterId + "_" + frame + ".png",
					GameUtil.tileWidth * 3,
					GameUtil.tileHeight * 3);
		}
		else
		{
			bmp = BitmapCache.loadAssetBitmap(
					"monster/" + monsterId + "_" + frame + ".png",
					GameUtil.tileWidth,
					GameUtil.tileHeight);
		}
		if (bmp != null)
		{
			g.drawBitmap(bmp, x, y, p);
		}
	}
}
