/*
 * Draws one line of text at the actor's position. Each time the text is set, the actor's size is
 * updated to the font's measured bounds, so getWidth and getHeight match the text.
 */
package game.keyroy.puzzle.widgets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 一行文字，用给定字体与 actor 的颜色画出；大小随文字变化。
 */
public class TextActor extends Actor {
	private final BitmapFont font;
	private String text;

	public TextActor(String text, BitmapFont font) {
		this.font = font;
		setText(text);
	}

	public void setText(String text) {
		this.text = text;
		// The size follows the measured text, so a longer number makes the actor wider.
		BitmapFont.TextBounds bounds = font.getBounds(text);
		setSize(bounds.width, bounds.height);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		// Sets the font's color on every draw, because one font may be shared by actors with
		// different colors.
		font.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// BitmapFont 以文字顶端为 y。
		font.draw(batch, text, getX(), getY() + getHeight());
	}
}
