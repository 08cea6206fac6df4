package game.puzzle.model;

/**
 * 帧动画：source 图片里从 x, y 起向右排开的 frames 帧，每帧 w x h，每帧 duration 秒。
 */
public class KSprite {
	public String name;
	public String source;
	public int x, y, w, h;
	public int frames = 1;
	public float duration = 0.1f;
}
