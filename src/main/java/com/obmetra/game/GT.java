/*
 * Static helpers for textures and drawing in coordinates whose y grows downward from the screen
 * top. Positions pass through getHeight minus (height plus y), so InitializeWH must set the screen
 * size before anything is placed. Texture creates a texture directly and also records its path, so
 * reload and unload can queue or drop every recorded path in the AssetManager. HDTexture skips
 * that bookkeeping. The number helpers cut glyphs from a horizontal strip of equal-width cells.
 */
package com.obmetra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Enumeration;
import java.util.Hashtable;

public class GT {
	public static int getWidth, getHeight;
	private static AssetManager assetManager = new AssetManager();
	/**
	 * Used as a set of paths: each key and its value are the same string.
	 */
	private static Hashtable<String, String> textureMap = new Hashtable<String, String>();
	public static void InitializeWH(int w, int h){
		getWidth = w;
		getHeight = h;
	}
	/**
	 * The returned texture is created directly. The path is also queued in assetManager and kept
	 * in textureMap for unload and reload.
	 */
	public static Texture Texture(String path) {
		Texture texture = new Texture(Gdx.files.internal(path));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		assetManager.load(path, Texture.class);
		textureMap.put(path, path);
		return texture;
	}

	public static void reload() {
		Enumeration<String> enumeration = textureMap.keys();
		String string;
		while (enumeration.hasMoreElements()) {
			string = enumeration.nextElement();
			assetManager.load(string, Texture.class);
		}
	}

	public static void unload() {
		Enumeration<String> enumeration = textureMap.keys();
		String string;
		while (enumeration.hasMoreElements()) {
			string = enumeration.nextElement();
			assetManager.unload(string);
		}
	}

	public static Texture HDTexture(String path) {
		Texture texture = new Texture(Gdx.files.internal(path));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		return texture;
	}

	public static TextureRegion TextureRegion(Texture texture, int x, int y, int w, int h) {
		return new TextureRegion(texture, x, y, w, h);
	}

	public static TextureRegion TextureRegion(Texture texture) {
		return new TextureRegion(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public static void addFps(Stage stage) {
	}

	public static void runFps(Stage stage) {
	}

	public static Image drawImage(Texture image, int x, int y) {
		Image te = new Image(image);
		// Example: with getHeight 800, an image 100 high and y 50, the bottom-left corner goes to
		// 800 - 150 = 650, so the top edge lies 50 below the screen top.
		te.setPosition(x, getHeight - (image.getHeight() + y));
		return te;
	}

	public static ImageButton ImageButton(Texture upTexture, Texture downTexture, int w, int h, int x, int y) {
		// This constructor takes the w by h region starting at the texture's origin.
		TextureRegion buttonUp = new TextureRegion(upTexture, w, h);
		TextureRegion buttonDown = new TextureRegion(downTexture, w, h);
		TextureRegionDrawable up = new TextureRegionDrawable(buttonUp);
		TextureRegionDrawable down = new TextureRegionDrawable(buttonDown);
		ImageButton te = new ImageButton(up, down);
		te.setPosition(x, getHeight - (h + y));
		return te;
	}

	public static void drawImage(SpriteBatch batch, Texture image, float x, float y) {
		batch.draw(image, x, getHeight - (image.getHeight() + y));
	}

	public static void drawRegion(SpriteBatch batch, Texture image, float dx, float dy, int w, int h, float x, float y) {
		TextureRegion textureRegion = new TextureRegion(image, (int) dx, (int) dy, w, h);
		batch.draw(textureRegion, x, getHeight - (h + y));
	}

	public static void drawNumber(SpriteBatch batch, Texture img, String num, int x, int y) {
		if (img != null) {
			int h = img.getHeight();
			// Cells 0 to 9 hold digits and cells 10 to 12 hold the three symbols below. Example: a
			// 260-wide strip gives w 20, so "3:" reads source x 60 and then 200, drawn at x and at
			// x + 20.
			int w = img.getWidth() / 13;
			int n;
			for (int i = 0; i < num.length(); i++) {
				// glyphs 10..12 follow the digits in the strip
				if (num.charAt(i) == ':') {
					n = 10;
				} else if (num.charAt(i) == '/') {
					n = 11;
				} else if (num.charAt(i) == '+') {
					n = 12;
				} else {
					n = num.charAt(i) - '0';
				}
				TextureRegion textureRegion = new TextureRegion(img, n * w + 0, 0, w, h);
				batch.draw(textureRegion, i * w + x, getHeight - (h + y));
			}
		}
	}

	public static void ToldrawNumber(SpriteBatch batch, Texture img, String num, int x, int y) {
		if (img != null) {
			int h = img.getHeight();
			// This strip has ten digit cells only, and y goes to the batch as given, without the
			// top-down flip the other helpers use.
			int w = img.getWidth() / 10;
			int n;
			for (int i = 0; i < num.length(); i++) {
				n = num.charAt(i) - '0';
				TextureRegion textureRegion = new TextureRegion(img, n * w + 0, 0, w, h);
				batch.draw(textureRegion, i * w + x, y);
			}
		}
	}

	public static void System(String text) {
	}

	public static boolean touch(int x, int y, int left, int top, int width, int height) {
		// Edges are exclusive. With left 66 and width 82, x must lie from 67 to 147.
		return (x > left) && (x < (left + width)) && (y > top) && (y < (top + height));
	}
}
