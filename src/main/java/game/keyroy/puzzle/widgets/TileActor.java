/*
 * Base actor bound to one Tile for its whole life; subclasses read tile to draw whatever gem the
 * cell currently holds.
 */
package game.keyroy.puzzle.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;

import game.keyroy.puzzle.models.Tile;

/**
 * 显示棋盘一格的 actor，位置固定在它的格子上（下落动画时暂时偏移）。
 */
public class TileActor extends Actor {
	protected final Tile tile;

	public TileActor(Tile tile) {
		this.tile = tile;
	}
}
