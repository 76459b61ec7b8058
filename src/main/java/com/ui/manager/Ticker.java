package com.ui.manager;

/**
 * Registered with GameView.addUpdatable; CacheCleaner is one and always reports alive.
 */
public interface Ticker {
	/**
	 * 更新数据。
	 * 
	 * @param now
	 *            系统时间
	 */
	void tick(long now);

	/**
	 * 查看自己是否仍然存活。
	 * 
	 * @return
	 */
	boolean isAlive();
}
