/*
 * Loads project.json from the Android assets once, on the first lookup, and caches the parsed
 * tree. Each typed getter then builds a new object from the named group and entry with libgdx
 * Json, and stamps the entry key into its public name field. Textures are cached separately by
 * file path, so each one is created once. unload and reload free and restore their GPU data around
 * a pause while keeping the same objects.
 */
package com.obmetra.game.util;

import android.content.Context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import game.keyroy.puzzle.util.GameUtil;
import game.puzzle.model.KActor;
import game.puzzle.model.KCastle;
import game.puzzle.model.KImage;
import game.puzzle.model.KItem;
import game.puzzle.model.KSkill;
import game.puzzle.model.KSprite;
import game.puzzle.model.widgets.KScene;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏数据，读自 assets 里的 project.json（libgdx Json）：images, skills, actors, sprites,
 * scenes, castles 各是一个以名字为键的对象，castles 按关卡顺序。每次查找都读出一个新对象，
 * 改了不影响别人。只有 getTexture 要用到 OpenGL。
 */
public class KProject {
	public static final String FILE = "project.json";

	private static JsonValue root;
	private static final Json json = new Json();
	private static final HashMap<String, KTexture> textures = new HashMap<String, KTexture>();

	static {
		// Tells Json the element class of these list fields, because generic types are erased at
		// runtime and it could not otherwise build skill, item, guard, view and mark objects.
		json.setElementType(KActor.class, "skills", KSkill.class);
		json.setElementType(KActor.class, "items", KItem.class);
		json.setElementType(KCastle.class, "guards", KCastle.Guard.class);
		json.setElementType(KScene.class, "views", KScene.View.class);
		json.setElementType(KScene.class, "marks", KScene.Mark.class);
	}

	/**
	 * Synchronized so that concurrent first calls parse the file once. A read failure becomes a
	 * RuntimeException and leaves root null, so the next call tries again.
	 */
	private static synchronized JsonValue data(Context context) {
		if (root == null) {
			try {
				InputStream in = context.getAssets().open(FILE);
				root = new JsonReader().parse(in);
				in.close();
			} catch (Exception e) {
				throw new RuntimeException("can't read " + FILE, e);
			}
		}
		return root;
	}

	private static <T> T get(String group, String name, Class<T> type) {
		// Reads the global Context from GameUtil, so GameUtil.init must run before any getter; the
		// group must also exist in the file.
		JsonValue value = data(GameUtil.getInstance()).get(group).get(name);
		if (value == null) {
			return null;
		}
		// Deserializes anew on every call, so callers may change the result freely.
		T t = json.readValue(type, value);
		// Reflection needs a public field called name on type; a class without one makes this
		// throw.
		try {
			// 名字就是键
			type.getField("name").set(t, name);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return t;
	}

	public static KImage getImage(String name) {
		return get("images", name, KImage.class);
	}

	public static KSkill getSkill(String name) {
		return get("skills", name, KSkill.class);
	}

	public static KActor getActor(String name) {
		return get("actors", name, KActor.class);
	}

	/** 守卫所指的角色（等级由 Formula 另算）。 */
	public static KActor getActor(KCastle.Guard guard) {
		return getActor(guard.name);
	}

	public static KCastle getCastle(String name) {
		return get("castles", name, KCastle.class);
	}

	public static List<KCastle> getAllCastles(Context context) {
		List<KCastle> list = new ArrayList<KCastle>();
		// Walks the castles object through its child and next links, so the list follows the order
		// of entries in project.json; each entry is read again through getCastle.
		for (JsonValue value = data(context).get("castles").child; value != null; value = value.next) {
			list.add(getCastle(value.name));
		}
		return list;
	}

	public static KSprite getSprite(String name) {
		return get("sprites", name, KSprite.class);
	}

	public static KScene getScene(String name) {
		return get("scenes", name, KScene.class);
	}

	/** assets 里的图片文件，每个文件只载入一次。 */
	public static Texture getTexture(String file) {
		// Keyed by the path string. The first request creates the texture with linear filtering,
		// and later requests return the same object.
		KTexture texture = textures.get(file);
		if (texture == null) {
			texture = new KTexture(Gdx.files.internal(file));
			texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			textures.put(file, texture);
		}
		return texture;
	}

	/** 暂停时释放显存；对象保留，reload 后照旧可用。 */
	public static void unload() {
		// Frees GPU memory only. The entries stay in the map, so getTexture keeps returning these
		// objects, and they must be restored with reload before anything draws them.
		for (KTexture texture : textures.values()) {
			texture.dispose();
		}
	}

	public static void reload() {
		for (KTexture texture : textures.values()) {
			texture.restore();
		}
	}

	/**
	 * Subclass whose only purpose is to let the outer class reach Texture.reload through restore.
	 */
	private static class KTexture extends Texture {
		KTexture(FileHandle file) {
			super(file);
		}

		void restore() {
			reload();
		}
	}
}
