/*
 * Plays music and sound effects from assets/sounds by number and loads each one on first use.
 * Sounds stay cached in a map, while only one Music is held and it is replaced when a different id
 * is requested. The three public flags gate playback, and pause and resume act on the current
 * music.
 */
package com.obmetra.game.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;

/**
 * 背景音乐（0 菜单，1 战斗）与音效（0 按键，1 升级，2 胜利，3 失败，20-27 连击），
 * 放在 assets/sounds 里，第一次播放时载入。backPlay、soundPlay、vibration 是菜单上的开关。
 */
public class MusicPlayer {
	public static boolean backPlay = true;
	public static boolean soundPlay = true;
	public static boolean vibration = true;

	private static final HashMap<Integer, Sound> sounds = new HashMap<Integer, Sound>();
	private static Music music;
	private static int musicId = -1;

	public static void playSound(int id) {
		if (!soundPlay) {
			return;
		}
		Sound sound = sounds.get(id);
		// The first use of an id loads sounds/sound<id>.wav, so id 20 loads sound20.wav; later
		// calls reuse it.
		if (sound == null) {
			sound = Gdx.audio.newSound(Gdx.files.internal("sounds/sound" + id + ".wav"));
			sounds.put(id, sound);
		}
		sound.play();
	}

	/** 换成第 id 首背景音乐（循环）；音乐关着时只换不放。 */
	public static void playMusic(int id) {
		// Requesting the id already loaded neither reloads the track nor stops it.
		if (id != musicId) {
			if (music != null) {
				music.stop();
				music.dispose();
			}
			music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music" + id + ".wav"));
			music.setLooping(true);
			musicId = id;
		}
		if (backPlay) {
			music.play();
		}
	}

	public static void pause() {
		if (music != null) {
			music.pause();
		}
	}

	public static void resume() {
		// Checks backPlay so that resuming after a pause does not start music that was switched
		// off.
		if (music != null && backPlay) {
			music.play();
		}
	}
}
