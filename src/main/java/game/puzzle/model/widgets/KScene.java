/*
 * Layout data for one scene: a size defaulting to 480x800, views drawn in list order, and named
 * marks.
 */
package game.puzzle.model.widgets;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面：按顺序叠放的视图（先列出的在下面）与放别的东西的标记。坐标从左下角算（libgdx）。
 */
public class KScene {
	public String name;
	public int width = 480, height = 800;
	public List<View> views = new ArrayList<View>();
	public List<Mark> marks = new ArrayList<Mark>();

	/** 标记：一块位置。 */
	public static class Mark {
		public String name;
		public int x, y, w, h;
	}

	/** 视图：显示一张图片（图片名）的标记；w, h 为 0 时取图片的大小。 */
	public static class View extends Mark {
		public String image;
	}

	/**
	 * A linear search returns the first match by name, or null.
	 */
	public View getView(String name) {
		for (View view : views) {
			if (view.name.equals(name)) {
				return view;
			}
		}
		return null;
	}

	public Mark getMark(String name) {
		for (Mark mark : marks) {
			if (mark.name.equals(name)) {
				return mark;
			}
		}
		return null;
	}
}
