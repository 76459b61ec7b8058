/*
 * Holds the game's shared static state: hero stats, inventory, save buffer, high scores, tile
 * size, points and difficulty. It also provides helpers for combat damage, monster gold,
 * experience, tiled backgrounds and styled text. The sol flag lives both in memory and in a small
 * file in the app's files directory. loadSolFlag reads that file into the field, and saveSolFlag
 * sets the field and rewrites the file.
 */
package com.ss.magicTower.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.ss.magicTower.model.HighScores;
import com.ss.magicTower.model.Inventory;
import com.ss.magicTower.model.MonsterTile;
import com.ss.magicTower.model.PlayerStats;
import com.ss.magicTower.model.SaveBuffer;
import com.ss.util.Util;
import com.ui.manager.AnimatedBlock;
import com.ui.manager.GameActivity;
import com.ui.manager.ImageSource;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 游戏的全局变量和方法
 */
public final class GameUtil
{
	public static int tileWidth = 32, tileHeight = 32;
	
	public static final PlayerStats player = new PlayerStats();
	
	public static final Inventory inventory = new Inventory();
	
	public static final SaveBuffer saveBuffer = new SaveBuffer();
	
	public static final HighScores highScores = new HighScores();
	
	/**
	 * sol存档中记录的标记。
	 */
	public static boolean solFlag = false;
	
	/**
	 * 积分
	 */
	public static int points = 0;
	
	public static int difficulty = 1;	//为0时金币加倍
	
	/**
	 * 计算打赢怪物时玩家受到的伤害。
	 * @param mt 怪物
	 * @return 返回值为-1表示打不过怪物。
	 */
	public static final int calcDamageTaken(MonsterTile mt)
	{
		int playerAt = player.attack;
		int playerDf = player.defense;
		int monsterAt = mt.attack;
		int monsterDf = mt.defense;
		
		// Each buff doubles the hero's attack only against the listed monster ids, and the two
		// cases never both apply.
		if (mt.monsterId == 24 && player.hasBuff(13))	//魔龙
		{
			//攻击力x2。
			playerAt <<= 1;
		}
		else if ((mt.monsterId == 10 || mt.monsterId == 14 || mt.monsterId == 15) && player.hasBuff(7))
		{
			//攻击力x2。
			playerAt <<= 1;
		}
		
		int damage = 0;	//玩家受到的总伤害
		
		// With attack not above the monster's defense, the monster never loses hp, so -1 tells
		// callers the fight cannot be won.
		if (playerAt <= monsterDf)
		{
			//无法对怪物造成伤害，打不过怪物。
			damage = -1;
		}
		else
		{
			// The hero strikes first, so the monster strikes once per hero hit except the last,
			// which is (hp - 1) / (attack - defense) times. Take monster 20 (hp 100, attack 680,
			// defense 50) against 100 attack and 100 defense: that is 99 / 50 = 1 strike of 580.
			if (playerDf >= monsterAt)
			{
				//怪物无法破防，不受伤害。
				damage = 0;
			}
			else if (playerAt > monsterDf + mt.hp)
			{
				//只需一个回合秒杀。
				damage = 0;
			}
			else
			{
				//每回合受到的伤害：怪物攻击力-玩家防御力
				int monsterDamage = monsterAt - playerDf;
				//怪物生命值除以攻防差值，得到怪物出手的回合数，每回合受到一次伤害。
				damage = ((mt.hp - 1) / (playerAt - monsterDf)) * monsterDamage;
			}
		}
		
		return damage;
	}
	
	/**
	 * 绘制平铺背景图。
	 */
	public static final void drawTiled(Bitmap bmp, int viewWidth, int viewHeight, Canvas g, Paint p)
	{
		p.setAlpha(255);
		
		int imgWidth = bmp.getWidth();
		int imgHeight = bmp.getHeight();
		
		// Rounds up so a partial tile covers the edge: a 481-pixel width with 32-pixel tiles gives
		// 480 / 32 + 1 = 16 columns.
		int tilesX = (viewWidth - 1) / imgWidth + 1;
		int tilesY = (viewHeight - 1) / imgHeight + 1;
		
		int _x = 0, _y = 0;
		
		for (int srcY = 0; srcY < tilesY; srcY++)
		{
			_x = 0;
			for (int srcX = 0; srcX < tilesX; srcX++)
			{
				g.drawBitmap(bmp, _x, _y, p);
				_x += imgWidth;
			}
			_y += imgHeight;
		}
	}
	
	public static final void setHighlightedText(String text, AnimatedBlock block)
	{
		ImageSource[] segs = Util.parseSegments(text, block.style);
		// A null or empty parse leaves the block's existing contents and layout untouched.
		if (segs != null && segs.length > 0)
		{
			block.clear();
			for (int i = 0; i < segs.length; i++)
			{
				block.addElement(segs[i]);
			}
			block.layout();
		}
	}
	
	/**
	 * 加载sol存档中的标记。
	 * 若不存在存档，则返回当前的标记值。
	 */
	public static final boolean loadSolFlag()
	{
		GameActivity act = GameActivity.getInstance();
		File f = new File(act.getFilesDir() + File.separator + "sol");
		if (f.exists())
		{
			FileInputStream fis = null;
			try
			{
				fis = new FileInputStream(f);
				byte[] buf = new byte[4];
				fis.read(buf);
				// The first byte gives the index of the byte holding the flag; saveSolFlag writes
				// index 2 and value 1.
				solFlag = (buf[buf[0]] != 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (fis != null)
				{
					try
					{
						fis.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		// On a missing or unreadable file the field keeps its value, so the current flag is
		// returned.
		return solFlag;
	}
	
	/**
	 * 根据难度和buff，计算怪物的金币数。
	 * @param mt 怪物
	 */
	public static final int calcMonsterGold(MonsterTile mt)
	{
		// The doublings stack: 30 base gold becomes 60 at difficulty 0, and 120 if buff 15 is also
		// active.
		int val = mt.gold;
		if (GameUtil.difficulty == 0) val <<= 1;
		if (GameUtil.player.hasBuff(15))
		{
			return (val << 1);
		}
		else
		{
			return val;
		}
	}
	
	public static final void saveSolFlag()
	{
		// The in-memory flag becomes true before the file is written, so it stays true even if the
		// write fails.
		solFlag = true;
		GameActivity act = GameActivity.getInstance();
		File f = new File(act.getFilesDir() + File.separator + "sol");
		if (f.exists())
		{
			f.delete();
		}
		FileOutputStream fos = null;
		try
		{
			f.createNewFile();
			fos = new FileOutputStream(f);
			byte[] buf = new byte[4];
			//第一个字节存放标记值所在的下标。
			byte val = 1;
			buf[0] = 2;
			buf[buf[0]] = val;
			fos.write(buf);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 计算升级所需的经验值。
	 */
	public static final int calcExpForNextLevel()
	{
		int val = 20;
		// Adds 20 per level step, giving 20 + 20·(1 + … + level): level 0 needs 20, and level 3
		// needs 20 + 20 + 40 + 60 = 140.
		for (int i = 1; i <= player.level; i++)
		{
			val += i * 20;
		}
		return val;
	}
	
	/**
	 * 检查游戏更新。
	 */
	public static final void checkForUpdates()
	{
		// Checks on any network type, lets the agent show its own prompt, then starts the check
		// against the game activity.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);	//自动弹出更新提示对话框。
		UmengUpdateAgent.setUpdateListener(null);	//设置更新监听器。null表示自动处理更新动作。
		UmengUpdateAgent.update(GameActivity.getInstance());
	}
	
	/**
	 * 获取程序名称。
	 */
	public static final String getAppName()
	{
		GameActivity act = GameActivity.getInstance();
		return act.getResources().getString(com.ss.magicTower.R.string.versionName);
	}
}
