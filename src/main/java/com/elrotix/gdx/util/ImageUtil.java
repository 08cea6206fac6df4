/*
 * Builds a scene2d Image for a named icon. The icon's KImage record gives the texture file in
 * source and the x, y, w, h rectangle cut from that texture.
 */
package com.elrotix.gdx.util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.obmetra.game.util.KProject;

import game.puzzle.model.KImage;

public class ImageUtil {
	public static final Image make(String iconName) {
		KImage icon = KProject.getImage(iconName);
		Texture texture = KProject.getTexture(icon.source);
		TextureRegion region = new TextureRegion(texture, icon.x, icon.y, icon.w, icon.h);
		Image image = new Image(region);

		return image;
	}
}
