package game.puzzle.model;

import com.obmetra.game.util.KProject;

/** 图片：source 文件里 x, y, w, h 的一块（y 从图片顶端算）。 */
public class KImage {
	public String name;
	public String source;
	public int x, y, w, h;

	public KImage() {
	}

	/** 数据文件里名为 name 的图片。 */
	public KImage(String name) {
		KImage image = KProject.getImage(name);
		this.name = name;
		source = image.source;
		x = image.x;
		y = image.y;
		w = image.w;
		h = image.h;
	}
}
