/*
 * Drives the game screen as a state machine over three stages (loading, world, menu) selected by
 * mainState. The constructor checks the database tables and reads the saved record; show then
 * builds the stages and enters loading, and lodin later fills the world and menu stages and
 * switches to the menu. Each draw calls render, which clears the screen, draws the current stage,
 * then installs that state's input if the state changed. Gesture callbacks map touches into stage
 * coordinates with y flipped and pass them to Totalworld or PlayGame.
 */
package com.obmetra.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorvalia.sdk.GameOne;
import com.obmetra.check.PlayGame;
import com.obmetra.game.util.MusicPlayer;

public class WorldX extends Stage implements Screen, GestureDetector.GestureListener {
	/**
	 * Created in show and disposed in dispose: stage holds the world, stloding the loading screen,
	 * menuStage the menu.
	 */
	public Stage stage,stloding,menuStage;
	Stage game;
	/**
	 * False means updateInput still has to install the processor for mainState.
	 */
	public boolean inputSet;

	public int mainState = -1;// 主界面状态
	public Loding loding = null;
	public PlayGame playgame = null;
	public Totalworld Total = null;
	public final int Game_World = 0;
	public final int Game_B = 1;
	public final int Game_Loading = 2;
	public final int Game_Menu = 3;

	public WorldX(Stage game) {
		super(GT.getWidth, GT.getHeight, false);
		// The record is read before show builds the stages, so Hero and CheckData hold saved
		// values when Loding is created.
		Savedat.checkTable();
		Savedat.Read();
		this.game = game;
		show();// 启动
	}

	/**
	 * The input processor is rebuilt once per state change. cMS clears inputSet, and the next
	 * render installs the new one. Other states install a null processor.
	 */
	public void updateInput() {
		if (!inputSet) {
			inputSet = true;
			InputMultiplexer inputMultiplexer = null;
			switch (mainState) {
			case Game_World:
				// Overriding keyDown without calling super keeps key-down events from the added
				// processors; touches still reach the stage and gesture detector.
				inputMultiplexer = new InputMultiplexer() {
					@Override
					public boolean keyDown(int arg0) {
						if (Keys.BACK == arg0) {
							Total.BACK();
						}
						return false;
					}
				};
				inputMultiplexer.addProcessor(stage);
				inputMultiplexer.addProcessor(new GestureDetector(this));
				break;
			case Game_Loading:
				inputMultiplexer = new InputMultiplexer() {
					@Override
					public boolean keyDown(int arg0) {
						return false;
					}
				};
				inputMultiplexer.addProcessor(stloding);
				inputMultiplexer.addProcessor(new GestureDetector(this));
				break;
			case Game_Menu:
				inputMultiplexer = new InputMultiplexer() {
					@Override
					public boolean keyDown(int arg0) {
						if (Keys.BACK == arg0) {
							// Total exists here because lodin creates it before switching to the
							// menu.
							Savedat.Save(Total.iActor);
							GameOne.setOne(5);
						}
						return false;
					}
				};
				inputMultiplexer.addProcessor(menuStage);
				inputMultiplexer.addProcessor(new GestureDetector(this));
				break;
			}
			Gdx.input.setInputProcessor(inputMultiplexer);
			// Catching the back key keeps the system from handling it, so the keyDown overrides
			// decide what it does.
			Gdx.input.setCatchBackKey(true);
		}
	}

	/**
	 * Only records the state; the next render draws the new stage and then installs its input.
	 */
	public void cMS(int state) {
		this.mainState = state;
		inputSet = false;
	}

	public void lodin() {
		// Each is built once and reused on later calls.
		if (playgame == null) {
			playgame = new PlayGame(this);
		}
		if (Total == null) {
			Total = new Totalworld(this);
		}
		if (Total != null && playgame != null) {
			MusicPlayer.playMusic(0);
			stage.addActor(Total);
			GT.addFps(stage);
			Total.addActor(stage);
			menuStage.addActor(playgame);
			GT.addFps(menuStage);
			playgame.addActor(menuStage);
			cMS(Game_Menu);
			GameOne.setOne(6);
		}
	}

	@Override
	public void show() {
		stloding = new Stage(GT.getWidth, GT.getHeight, false);
		stage = new Stage(GT.getWidth, GT.getHeight, false);
		menuStage = new Stage(GT.getWidth, GT.getHeight, false);
		loding = new Loding(this);
		stloding.addActor(loding);
		cMS(Game_Loading);
	}

	public void stageRender(float delta) {
		switch (mainState) {
		case Game_World:
			stage.act(delta);
			stage.draw();
			GT.runFps(stage);
			break;
		case Game_Loading:
			stloding.act(delta);
			stloding.draw();
			break;
		case Game_Menu:
			menuStage.act(delta);
			menuStage.draw();
			GT.runFps(menuStage);
			break;
		}

	}

	@Override
	public void dispose() {
		stage.dispose();
		stloding.dispose();
		menuStage.dispose();
		super.dispose();
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stageRender(delta);
		// Input is updated after drawing, so the first frame after a state change is drawn while
		// the old processor is still installed.
		updateInput();

	}

	@Override
	public void draw() {
		super.draw();
		// The current state's stage acts by the frame's time (map scrolling, heroes' animations).
		render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void resize(int arg0, int arg1) {

	}

	@Override
	public void resume() {
		GT.System("???恢复");
	}

	@Override
	public boolean fling(float arg0, float arg1, int arg2) {
		return false;
	}

	@Override
	public boolean longPress(float arg0, float arg1) {
		return false;
	}

	@Override
	public boolean pan(float arg0, float arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public boolean panStop(float arg0, float arg1, int arg2, int arg3) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 arg0, Vector2 arg1, Vector2 arg2, Vector2 arg3) {
		return false;
	}

	@Override
	public boolean tap(float arg0, float arg1, int arg2, int arg3) {
		// Unprojected through the world stage's camera, then y is flipped against GT.getHeight;
		// with a height of 480, a y of 100 becomes 380.
		Vector3 touchPos = new Vector3(arg0, arg1, 0);
		switch (mainState) {
		case Game_World:
			stage.getCamera().unproject(touchPos);
			// Only the world state handles taps; returning false leaves the gesture unconsumed.
			Total.tap(touchPos.x, GT.getHeight - touchPos.y, arg2, arg3);
			break;
		}
		return false;
	}

	@Override
	public boolean touchDown(float arg0, float arg1, int arg2, int arg3) {
		Vector3 touchPos = new Vector3(arg0, arg1, 0);
		switch (mainState) {
		case Game_World:
			stage.getCamera().unproject(touchPos);
			Total.touchDown(touchPos.x, (GT.getHeight - touchPos.y), arg2, arg3);
			break;
		case Game_Menu:
			menuStage.getCamera().unproject(touchPos);
			playgame.touchDown(touchPos.x, (GT.getHeight - touchPos.y), arg2, arg3);
			break;
		}
		return false;
	}

	@Override
	public boolean zoom(float arg0, float arg1) {
		return false;
	}

}
