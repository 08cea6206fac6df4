/*
 * A scene view that draws one image as a bar cut to spriteWidth from the left, or from the right
 * when reversed. act moves spriteWidth toward targetWidth at a speed that covers the full width in
 * FILL_TIME seconds. An optional second image is drawn centred on top, scaled down to fit but
 * never up. Any object can be attached to the view for callers to read back. Textures are fetched
 * through KProject on every draw.
 */
package game.puzzle.model.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obmetra.game.util.KProject;

import game.puzzle.model.KImage;

/**
 * 场景里的视图：一张图片（KImage），上面居中叠第二张图（头像、技能图标，大了就缩小）。做血条、
 * 能量条时只画左边 spriteWidth 宽，反向（setReverse）时左右翻转、从右边画起。图片第一次画时才载入。
 */
public class IView extends Actor {
	/** 条从空涨到满用的秒数 */
	public static final float FILL_TIME = 0.5f;

	private KImage image, second;
	private boolean reverse, imageReverse;
	/** 条现在画的宽度 */
	float spriteWidth;
	/**
	 * The width act moves spriteWidth toward; setSpriteWidth sets both, and toWidthPercent sets
	 * only this.
	 */
	private float targetWidth;
	private Object object;

	public IView(KImage image) {
		setImage(image);
	}

	/** 换图片，大小随图片，条是满的。 */
	public void setImage(String name) {
		setImage(KProject.getImage(name));
	}

	public void setImage(KImage image) {
		this.image = image;
		// A new image resets the size and fills the bar, so toWidthPercent afterwards works on the
		// new width.
		setSize(image.w, image.h);
		setSpriteWidth(image.w);
	}

	public void setSecondImage(String name) {
		setSecondImage(name == null ? null : KProject.getImage(name));
	}

	public void setSecondImage(KImage image) {
		second = image;
	}

	/** 第二张图左右翻转（敌人的头像朝左）。 */
	public void setImageReverse(boolean reverse) {
		imageReverse = reverse;
	}

	/** 图片左右翻转，条从右边画起。 */
	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	/** 立即把条画成 width 宽。 */
	public void setSpriteWidth(float width) {
		spriteWidth = targetWidth = width;
	}

	/** 条在 FILL_TIME 秒里涨（落）到宽度的 percent（0 到 1）。 */
	public void toWidthPercent(float percent) {
		// The percent is clamped and applied to the current width: with width 200, 0.3 gives 60
		// and 1.5 gives 200.
		targetWidth = Math.max(0, Math.min(1, percent)) * getWidth();
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Speed is proportional to width: width 200 over 0.5 s is 400 px/s, about 6.7 px at 60
		// fps.
		float step = getWidth() / FILL_TIME * delta;
		// Snapping once within one step stops the bar overshooting and flickering around the
		// target.
		if (Math.abs(targetWidth - spriteWidth) <= step) {
			spriteWidth = targetWidth;
		} else {
			spriteWidth += spriteWidth < targetWidth ? step : -step;
		}
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		float w = getWidth(), h = getHeight();
		// An empty bar or a zero width draws nothing and avoids dividing by w.
		if (image != null && spriteWidth > 0 && w > 0) {
			float part = Math.min(spriteWidth, w);
			// 翻转后看到的右边一段就是原图左边的一段
			batch.draw(KProject.getTexture(image.source), reverse ? getX() + w - part : getX(), getY(),
					part, h, image.x, image.y, Math.round(image.w * part / w), image.h, reverse, false);
		}
		if (second != null) {
			// k is at most 1: a 128x128 icon in a 64x96 view gives k = min(1, 0.5, 0.75) = 0.5,
			// drawn 64x64 and centred 16 px up.
			float k = Math.min(1, Math.min(w / second.w, h / second.h));
			float sw = second.w * k, sh = second.h * k;
			batch.draw(KProject.getTexture(second.source), getX() + (w - sw) / 2, getY() + (h - sh) / 2,
					sw, sh, second.x, second.y, second.w, second.h, imageReverse, false);
		}
	}
}
