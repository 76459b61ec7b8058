/*
 * Implements the UI manager's lifecycle callbacks for the game. onStart sizes tiles from the
 * logical view, loads saved high scores and flags, and shows the main menu. It then starts a
 * background points poller and schedules an update check five seconds later. onPause and onResume
 * switch sound, the task scheduler and view updates off and back on.
 */
package com.ss.magicTower.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.magicTower.GameFlags;
import com.ss.magicTower.MagicTowerScreen;
import com.ss.magicTower.MainMenu2;
import com.ss.magicTower.model.HighScores;
import com.ss.util.SoundManager;
import com.ss.util.TaskScheduler;
import com.ss.util.Util;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class GameLifecycle implements com.ui.manager.GameLifecycle
{
	@Override
	public final void onStart()
	{
		/*------------------调整屏幕比例------------------*/
		final int clientWidth = GameView.getLogicalWidth();
		final int clientHeight = GameView.getLogicalHeight();
		// Tiles are square, and 11 of them fit across the shorter side; an 800x480 logical view
		// gives 480 / 11 = 43 pixels.
		if (clientWidth > clientHeight)
		{
			//宽大于高时，以高度计算图块宽度
			GameUtil.tileWidth = GameUtil.tileHeight = (clientHeight / 11);
		}
		else
		{
			//否则以宽度计算图块宽度
			GameUtil.tileWidth = GameUtil.tileHeight = (clientWidth / 11);
		}
		
		/*------------------从存档中读取记录数据------------------*/
		try
		{
			HighScores scores = GameUtil.highScores;
			GameActivity act = GameActivity.getInstance();
			File f = new File(act.getFilesDir() + File.separator + "r");
			
			if (f.exists())
			{
				FileInputStream fis = new FileInputStream(f);
				// The file holds a count byte followed by that many 4-byte ints, each converted by
				// Util.bytesToInt; slots from the count up to index 8 are zeroed.
				int len = fis.read();	//(byte)
				byte[] buf = new byte[4];	//(int)
				for (int i = 0; i < len; i++)
				{
					fis.read(buf);
					scores.scores[i] = Util.bytesToInt(buf);
				}
				//数据不足时，以零填充
				for (int i = len; i < 9; i++)
				{
					scores.scores[i] = 0;
				}
				fis.close();
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		
		/*------------------从配置文件中读取flag------------------*/
		GameFlags flags = GameFlags.getInstance();
		SharedPreferences sp = GameActivity.getInstance().getSharedPreferences("mgset", Context.MODE_PRIVATE);
		// The stored preference wins; the flag's current value serves only as the default when the
		// key is absent.
		flags.pointActionShown = sp.getBoolean("hasShowPointAction", flags.pointActionShown);
		
		/*------------------其他------------------*/
		GameUtil.solFlag = GameUtil.loadSolFlag();
		new MainMenu2().show();
		
		new Thread(new StatsPoller(this)).start();
		// The no-argument Handler binds to the looper of the thread running onStart, so the
		// message is handled there.
		new DelayedUpdateHandler(this).sendEmptyMessageDelayed(0, 5000L);
	}

	@Override
	public final boolean onPause()
	{
		SoundManager.getInstance().setEnabled(false);
		GameView.getInstance().lockUpdates();
		TaskScheduler.pause();
		return true;
	}

	@Override
	public final boolean onResume()
	{
		SoundManager.getInstance().setEnabled(true);
		TaskScheduler.unpause();
		MagicTowerScreen.resumeClock();
		// View updates are unlocked last, after sound, the scheduler and the screen clock are
		// running again.
		GameView.getInstance().unlockUpdates();
		return true;
	}
}
