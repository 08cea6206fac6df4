package com.obmetra.game;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Loding extends Actor {
	public int frames;
	public int angl = 0;
	public boolean isloading;
	public Texture lodi;
	public Texture back;
	WorldX world;
	
	public Loding(WorldX word) {
		world = word;
		lodi = GT.Texture("loding1.jpg");
		back = GT.Texture("loding.png");
	}
	@Override
	public void draw (SpriteBatch batch, float parentAlpha) {
		// frames counts act calls. loding1.jpg shows for the first 100 frames, then loding.png.
		if(frames < 100){
			batch.draw(lodi, 0, 0);
		}else{
			batch.draw(back, 0,0);
		}
	}

	@Override
	public void act(float delta) {
		frames++;
		if (angl++ > 360)
			angl = 0;
		if (!isloading) {
			// The first pass is at frame 121. isloading keeps lodin from being called again.
			if (frames > 120) {
				isloading = true;
				world.lodin();
			}
		}
	}
}
