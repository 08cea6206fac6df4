package com.elrotix.gdx.util;

import com.badlogic.gdx.scenes.scene2d.Stage;

/** A stage on the game's 480 x 800 screen that answers the keys the activity passes on. */
public class KStage extends Stage {

	public KStage() {
		super(480, 800, false);
	}

	/** Returns true when the stage handled the key (e.g. back); false lets the caller go on. */
	public boolean onKeyDown(int keyCode) {
		return false;
	}
}
