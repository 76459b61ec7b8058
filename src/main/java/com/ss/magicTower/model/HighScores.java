/*
 * Keeps nine ints in ascending order, with Integer.MAX_VALUE marking empty slots, so lower values
 * rank higher. insertScore shifts worse entries down, drops the last and rewrites file r in the
 * app files directory as one count byte followed by Util.intToBytes of each entry.
 */
package com.ss.magicTower.model;

import com.ss.util.Util;
import com.ui.manager.GameActivity;
import com.ui.manager.GameView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 高分榜，按数值由小到大保存 9 条记录，并写入文件
 */
public final class HighScores {

	/** 记录最大数量 */
	private static final int CAPACITY = 9;

	/** 保存的记录 */
	public final int[] scores = new int[CAPACITY];

	public HighScores() {
		/* 用整型最大值作为空位的默认值 */
		for (int i = CAPACITY; --i >= 0;) {
			scores[i] = Integer.MAX_VALUE;
		}
	}

	/**
	 * 按升序插入新记录。
	 *
	 * @param value
	 *            记录值
	 * 
	 * @return 插入位置的索引，未上榜时返回 -1
	 */
	public int insertScore(int value) {

		/* 不小于最后一个，不能上榜 */
		if (scores[CAPACITY - 1] <= value) {
			return -1;
		}

		/* 找到值应该插入的位置 */
		int i = CAPACITY - 1;
		// Scans upward while the value is smaller; e.g. with 10, 20, 30 then empty slots,
		// inserting 25 stops at i = 1 and lands at index 2, and a tie goes after the equal entry.
		while (--i >= 0 && value < scores[i]) {
		}

		/* 后面的元素依次后移，最后一个被挤出 */
		for (int j = CAPACITY - 2; j > i; j--) {
			scores[j + 1] = scores[j];
		}

		scores[i + 1] = value;

		/* 写入高分榜文件 */
		try {

			GameActivity activity = GameActivity.getInstance();

			File file = new File(activity.getFilesDir() + File.separator
			    + "r");

			if (file.exists()) {
				file.delete();
			}

			file.createNewFile();

			try (FileOutputStream fos = new FileOutputStream(file)) {
				/* 记录数量 */
				fos.write(CAPACITY);

				/* 依次写入每条记录 */
				for (int j = 0; j < CAPACITY; j++) {
					fos.write(Util.intToBytes(scores[j]));
				}
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// The array stays updated even when saving fails, and the index is still returned.
			GameView.getInstance().showMessage("保存高分记录[出错了]");
		}
		return i + 1;
	}
}
