/*
 * Builds a group from a KScene layout sized to the whole scene, with one IView per listed view;
 * each view is added in list order, so later ones draw on top. Views are found by name. Marks are
 * fixed rectangles where callers place actors with add or setMarker, or read back with
 * getMarkActor. When a background colour is set, draw fills the group's bounds with it before
 * drawing the children. The fill uses a 1x1 white texture shared by every instance.
 */
package game.puzzle.model.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.obmetra.game.util.KProject;

import game.puzzle.model.widgets.KScene;

import java.util.HashMap;

/**
 * 由 KScene 搭起来的一组：每个视图一个 IView（先列出的在下面），标记处可以放别的东西。
 * 大小是整个场景，点到空白处也算点到它（菜单、引导页挡住下面的东西）。
 */
public class IScene extends Group {
	/**
	 * Made on the first draw that has a background colour, then reused by every IScene.
	 */
	private static Texture white;

	private final KScene scene;
	/**
	 * Mark name to the actor placed there; filled by setMarker, or by getMarkActor with an empty
	 * placeholder.
	 */
	private final HashMap<String, Actor> markActors = new HashMap<String, Actor>();
	private Color background;

	public IScene(String name) {
		this(KProject.getScene(name));
	}

	public IScene(KScene scene) {
		this.scene = scene;
		setSize(scene.width, scene.height);
		for (KScene.View v : scene.views) {
			IView view = new IView(KProject.getImage(v.image));
			view.setName(v.name);
			view.setPosition(v.x, v.y);
			// Only when both sizes are positive is the layout's size used; otherwise the view
			// keeps the image size set by IView.
			if (v.w > 0 && v.h > 0) {
				view.setSize(v.w, v.h);
				// The bar width is reset to the new width, so the whole image is drawn rather than
				// the image's own width.
				view.setSpriteWidth(v.w);
			}
			addActor(view);
		}
	}

	public IView getView(String name) {
		return (IView) findActor(name);
	}

	public KScene.Mark getMark(String name) {
		// Null for an unknown name, so getMarkActor, add and setMarker need a mark that exists in
		// the layout.
		return scene.getMark(name);
	}

	/** 标记处的东西（setMarker 放的），没放过时是一个只占位置的 Actor。 */
	public Actor getMarkActor(String name) {
		Actor actor = markActors.get(name);
		// The placeholder is cached but never added to the group; it only carries the mark's
		// bounds, and a later setMarker replaces it.
		if (actor == null) {
			KScene.Mark mark = getMark(name);
			actor = new Actor();
			actor.setBounds(mark.x, mark.y, mark.w, mark.h);
			markActors.put(name, actor);
		}
		return actor;
	}

	/** 把 actor 放到标记处，占标记的大小（文字、数字在里面排）。 */
	public void add(String markName, Actor actor) {
		KScene.Mark mark = getMark(markName);
		// The actor is stretched to the mark: a mark at (20, 700) sized 200x40 gives the actor
		// exactly those bounds.
		actor.setBounds(mark.x, mark.y, mark.w, mark.h);
		addActor(actor);
	}

	/** actor 作为标记处的东西（大小不变，左下角对齐标记）。 */
	public void setMarker(String markName, Actor actor) {
		KScene.Mark mark = getMark(markName);
		// Unlike add, only the position changes, so the actor keeps its own size.
		actor.setPosition(mark.x, mark.y);
		markActors.put(markName, actor);
		addActor(actor);
	}

	public void addClickListener(String viewName, EventListener listener) {
		getView(viewName).addListener(listener);
	}

	/** 整个场景先涂上这个颜色（半透明黑作遮罩）。 */
	public void setBackgroundColor(Color color) {
		background = color;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (background != null) {
			if (white == null) {
				Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
				pixmap.setColor(Color.WHITE);
				pixmap.fill();
				white = new Texture(pixmap);
				pixmap.dispose();
			}
			// Alpha is scaled by parentAlpha so the mask fades with the group, for example 0.5 ×
			// 0.5 gives 0.25.
			batch.setColor(background.r, background.g, background.b, background.a * parentAlpha);
			batch.draw(white, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
