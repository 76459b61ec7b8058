/*
 * Plays sound resources through one lazily created shared instance. It caches a MediaPlayer per
 * resource id, keyed by the id's decimal string, so repeated plays reuse and restart the same
 * player.
 */
package com.ss.util;

import android.media.MediaPlayer;

import com.ui.manager.GameActivity;

import java.util.Hashtable;

public final class SoundManager {
	private static SoundManager instance;

	Hashtable players = new Hashtable();

	private boolean enabled = true;

	private SoundManager() {
	}

	public static final SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	public final void play(int soundId) {
		play(soundId, false);
	}

	public final void play(int soundId, boolean loop) {
		// Disabling only blocks new play calls; players already started keep running.
		if (enabled) {
			try {
				String key = "" + soundId;
				MediaPlayer player;
				if (players.containsKey(key)) {
					player = (MediaPlayer) players.get(key);
				} else {
					player = MediaPlayer.create(GameActivity.getInstance(), soundId);
					players.put(key, player);
				}
				player.setLooping(loop);
				player.start();
			} catch (Exception e) {
				// Failures while creating or starting a player are printed and swallowed, so
				// callers never see them.
				e.printStackTrace();
			}
		}
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final void pauseMusic() {
		// 音乐资源的id
		String key = "" + com.ss.magicTower.R.raw.two;
		if (players.containsKey(key)) {
			MediaPlayer pl = (MediaPlayer) players.get(key);
			if (pl.isPlaying()) {
				pl.pause();
			}
		}
	}
}
