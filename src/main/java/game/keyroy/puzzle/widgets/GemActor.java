/*
 * Draws a cell's gem with images looked up by name on the first draw and shared by all instances.
 * The hide and lock setters change flags on the gem itself, so the flags move with the gem as it
 * falls and disappear once it is removed.
 */
package game.keyroy.puzzle.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.obmetra.game.util.KProject;

import game.keyroy.puzzle.models.Gem;
import game.keyroy.puzzle.models.Tile;
import game.puzzle.model.KImage;

/**
 * 画出格子里的珠子：隐藏的珠子画成 gem_hide，封锁的再盖上 gem_lock。
 */
public class GemActor extends TileActor {
	// 按 Gem 的种类排列，最后是隐藏与封锁。
	private static final String[] NAMES = { "gem_attack", "gem_defense",
			"gem_life", "gem_power", "gem_gold", "gem_hide", "gem_lock" };
	/**
	 * Filled on the first draw from KProject and shared by every GemActor.
	 */
	private static KImage[] images;

	public GemActor(Tile tile) {
		super(tile);
	}

	public void hide(boolean hide) {
		// Does nothing on an empty cell.
		if (tile.gem != null) {
			tile.gem.hide = hide;
		}
	}

	public boolean isHide() {
		return tile.gem != null && tile.gem.hide;
	}

	public void lock(boolean lock) {
		if (tile.gem != null) {
			tile.gem.lock = lock;
		}
	}

	public boolean isLock() {
		return tile.gem != null && tile.gem.lock;
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Gem gem = tile.gem;
		if (gem == null) {
			return;
		}
		if (images == null) {
			images = new KImage[NAMES.length];
			for (int i = 0; i < NAMES.length; i++) {
				images[i] = KProject.getImage(NAMES[i]);
			}
		}
		Color color = getColor();
		// Multiplies alpha by the parent's alpha, so fading the board also fades its gems.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// A hidden gem shows the hide image at index 5 in place of its kind, so a hidden gold gem
		// draws index 5, not 4.
		draw(batch, images[gem.hide ? 5 : gem.type]);
		if (gem.lock) {
			// The lock image is drawn on top, whether the gem is hidden or not.
			draw(batch, images[6]);
		}
	}

	private void draw(SpriteBatch batch, KImage image) {
		// Stretches the x, y, w, h region of the texture over the actor's bounds; the region's y
		// counts from the image top, as SpriteBatch's srcY does.
		batch.draw(KProject.getTexture(image.source), getX(), getY(), getWidth(),
				getHeight(), image.x, image.y, image.w, image.h, false, false);
	}
}
