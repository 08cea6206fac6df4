/*
 * Builds a scrolling level list with one Role image per row of CheckData.checkDat, stacked in a
 * Group inside a ScrollPane. Each Role reads its row's value for the current Hero.StaticDifficulty
 * to pick its look and to decide whether taps count. It draws sprites and textures held by
 * world.Total. The static ID holds the selected row for all rows.
 */
package com.obmetra.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.zenvitor.sharing.Hero;
import com.obmetra.check.CheckData;

public class MapWorld {

	WorldX world;
	Texture rowTexture;
	public static int ID = 0;
	ScrollPane Pane;
	Group grp;
	public MapWorld(WorldX wor) {
		world = wor;
		rowTexture = GT.Texture("lo1.png");
		grp = new Group();
		// each level row is 110 pixels high
		int groupHeight = 110 * CheckData.checkDat.length;
		int rows = CheckData.checkDat.length;
		grp.setBounds(0, 0, 437, groupHeight);
		int x = 0;
		int y;
		Role role;
		for (int i = 0; i < rows; i++) {
			// Row 0 sits at the top. With 3 rows the group is 330 high and the rows land at y 220,
			// 110 and 0.
			y = groupHeight - 110 - i * 110;
			role = new Role();
			role.setPosition(x, y);
			role.id = i;
			grp.addActor(role);
		}
		Pane = new ScrollPane(grp);
		// Only a 437 by 440 window of the group shows, so longer lists scroll.
		Pane.setBounds(0, 0, 437, 440);
		Pane.setPosition(20, 190);

	}

	public class Role extends Image {
		public int id;
		public float badgeAlpha = 1f;

		public Role() {
			super(rowTexture);
			this.setVisible(true);
			super.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Only rows whose value is 1 for the current difficulty react. The first tap
					// selects a row, and a second tap on it opens the castle setup.
					if (CheckData.checkDat[id][Hero.StaticDifficulty] == 1) {
						if (ID != id) {
							ID = id;
						} else {
							world.Total.cMS(Totalworld.GAME_Role);
						}
					}
					return false;
				}
			});
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			// This sprite is drawn before super.draw, so the row texture and every overlay drawn
			// after it paint over it.
			world.Total.mapSprites[id].setPosition(getX() + 35, getY() + 15);
			if (CheckData.checkDat[id][Hero.StaticDifficulty] == 0)
				world.Total.mapSprites[id].setColor(255, 255, 0, 1f);
			else
				world.Total.mapSprites[id].setColor(1, 1, 1, 1f);
			world.Total.mapSprites[id].draw(batch);
			super.draw(batch, parentAlpha);
			if (CheckData.checkDat[id][Hero.StaticDifficulty] == 0) {
				batch.draw(world.Total.image[2], (int) getX() + 50, (int) getY() + 15);
			} else {
				// Enabled rows show a difficulty icon at image index 18 plus the difficulty, then
				// the row number id + 1. A highlight marks the selected row, and the blinking
				// badge appears on rows that CheckData.New reports.
				batch.draw(world.Total.image[Hero.StaticDifficulty + 18], (int) getX() + 288, (int) getY() + 20);
				batch.draw(world.Total.image[21], (int) getX() + 50, (int) getY() + 40);
				GT.ToldrawNumber(batch, world.Total.image[22], "" + (id + 1), (int) getX() + 137, (int) getY() + 45);
				if (id == ID) {
					batch.draw(world.Total.image[17], (int) getX() + 15, (int) getY() + 14);
				}
				if(CheckData.New(id)){
					world.Total.lo23.setColor(1, 1, 1, badgeAlpha);
					world.Total.lo23.setPosition(getX() + 257, getY() + 15);
					world.Total.lo23.draw(batch);
				}
			}
		}

		@Override
		public void act(float delta) {
			// badgeAlpha falls by 0.05 per call from 1 to about 0, roughly 20 calls, then resets, so
			// the badge blinks.
			if (badgeAlpha > 0)
				badgeAlpha -= 0.05f;
			else
				badgeAlpha = 1f;
		}

	}
}
