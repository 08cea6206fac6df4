/*
 * Plays a frame animation described by a KSprite, whose frames lie side by side in one texture.
 * act adds delta to a running time, getFrame turns the time into a frame index, and draw shows
 * that frame. The first draw slices the texture into regions. Looping play wraps the index.
 * playOnce clamps it to the last frame and calls the listener a single time when the time reaches
 * the duration.
 */
package game.puzzle.model.gdx;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.obmetra.game.util.KProject;

import game.puzzle.model.KSprite;

/**
 * 帧动画（KSprite）：循环播放或只播一次。图片第一次画的时候才载入。
 */
public class ISprite extends Actor {
	private final KSprite sprite;
	private TextureRegion[] frames;
	private float time;
	/**
	 * once selects clamping over wrapping; finished makes the listener fire only once; reverse
	 * mirrors the drawing.
	 */
	private boolean once, finished, reverse;
	private SpriteListener listener;

	public ISprite(String name) {
		this(KProject.getSprite(name));
	}

	public ISprite(KSprite sprite) {
		this.sprite = sprite;
		setSize(sprite.w, sprite.h);
	}

	/** 循环播放。 */
	public void play() {
		time = 0;
		once = false;
		finished = false;
		// Clearing the listener means a looping play never reports, even after an earlier
		// playOnce.
		listener = null;
	}

	/** 播一次，停在最后一帧，播完时通知 listener。 */
	public void playOnce(SpriteListener listener) {
		play();
		once = true;
		this.listener = listener;
	}

	/** 播一遍的秒数。 */
	public float getDuration() {
		// For example, 8 frames at 0.1 s each give 0.8 s.
		return sprite.frames * sprite.duration;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		time += delta;
		// time keeps growing after the end; only getFrame's clamp keeps the last frame on screen.
		if (once && !finished && time >= getDuration()) {
			finished = true;
			if (listener != null) {
				listener.onAnimationFinished(this);
			}
		}
	}

	/** 当前帧。 */
	public int getFrame() {
		int frame = (int) (time / sprite.duration);
		// With a frame time of 0.1 s and time at 0.35 s, the frame is 3; with 3 frames, looping
		// shows 3 % 3 = 0, while once shows min(3, 2) = 2.
		return once ? Math.min(frame, sprite.frames - 1) : frame % sprite.frames;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (frames == null) {
			Texture texture = KProject.getTexture(sprite.source);
			frames = new TextureRegion[sprite.frames];
			for (int i = 0; i < frames.length; i++) {
				// Frame i starts i frame-widths right of sprite.x on the same row.
				frames[i] = new TextureRegion(texture, sprite.x + i * sprite.w, sprite.y,
						sprite.w, sprite.h);
			}
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		float w = getWidth();
		// 宽为负时左右翻转
		batch.draw(frames[getFrame()], reverse ? getX() + w : getX(), getY(), reverse ? -w : w,
				getHeight());
	}

	public interface SpriteListener {
		void onAnimationFinished(ISprite sprite);
	}
}
