/*
 * Runs the game as a stack of stage packs. The current pack holds one or more scene2d stages that
 * act and draw together each frame, and input goes to the last stage added. show pushes the
 * current pack and starts a new one. back disposes the current pack and restores the one below it,
 * and add and remove change only the current pack. pack and stack are static, and create opens the
 * first pack with a WorldX.
 */
package com.soltarix.dalianmenga;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.elrotix.gdx.util.GDXUtil;
import com.elrotix.gdx.util.KStage;
import com.obmetra.game.GT;
import com.obmetra.game.WorldX;
import com.obmetra.game.util.KProject;

import game.keyroy.puzzle.util.GameUtil;
import game.keyroy.puzzle.util.KGameApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PuzzleGame extends Game implements KGameApp {

	// Inner Type

	private static final class StagePack {

		/**
		 * Stages are kept in insertion order, so later stages draw over earlier ones and the last
		 * one receives input.
		 */
		public List<Stage> stages = new ArrayList<Stage>(2);

		public StagePack(Stage S) {
			stages.add(S);
			setInputProcessor();
		}

		public final void add(Stage S) {
			stages.add(S);
			setInputProcessor();
		}

		public final void remove(Stage S) {
			stages.remove(S);
			setInputProcessor();
		}

		public final void act() {
			for (Stage S : stages) {
				S.act();
			}
		}

		public final void draw() {
			for (Stage S : stages) {
				S.draw();
			}
		}

		public final void dispose() {
			for (Stage S : stages) {
				S.dispose();
			}
		}

		/** The topmost stage receives input. */
		public final void setInputProcessor() {
			Gdx.input.setInputProcessor(stages.get(stages.size() - 1));
		}
	}

	// Static Field

	private static StagePack pack = null;

	private static Stack<StagePack> stack = new Stack<StagePack>();

	// Method

	@Override
	public void create() {
		GDXUtil.init(FullscreenActivity.context);
		GameUtil.init(FullscreenActivity.context,this);

		GT.InitializeWH(480, 800);

		show(new WorldX(null));
	}

	@Override
	public final boolean onKeyBack() {
		if (pack != null) {
			// Only the top stage is asked; a stage that is not a KStage yields false, so the
			// activity falls back to back().
			Stage S = pack.stages.get(pack.stages.size() - 1);
			if (S instanceof KStage){
				return ((KStage) S).onKeyDown(Keys.BACK);
			}
		}

		return false;
	}

	@Override
	public final boolean back() {
		// With nothing stacked, the current pack is kept and false lets the activity exit.
		if (stack.size() > 0) {
			// The popped pack replaces the current one, which is disposed, and takes input back.
			pack.dispose();
			pack = stack.pop();
			pack.setInputProcessor();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public final void showNext(Stage next) {
		show(next);
	}

	/**
	 * Example: show(A) then show(B) leaves pack B current with A's pack on the stack, and back()
	 * disposes B and restores A with its input.
	 */
	public final void show(Stage S) {
		if (pack != null) {
			stack.push(pack);
		}
		pack = new StagePack(S);
	}

	@Override
	public final void add(Stage S) {
		// Before the first show there is no pack, so add and remove do nothing.
		if (pack != null) {
			pack.add(S);
		}
	}

	@Override
	public final void remove(Stage S) {
		if (pack != null) {
			pack.remove(S);
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The packs act and draw after Game renders any set Screen, so they appear above it.
		super.render();

		if (pack != null) {
			pack.act();
			pack.draw();
		}
	}

	@Override
	public void dispose() {
		// Stacked packs still own their stages, so they are disposed along with the current one.
		for (StagePack P : stack) {
			P.dispose();
		}
		// The static packs are cleared, so a later start in the same process begins afresh.
		if (pack != null) {
			pack.dispose();
		}
		pack = null;
		stack.clear();
	}

	@Override
	public void pause() {
		KProject.unload();
		GT.unload();
	}

	@Override
	public void resume() {
		KProject.reload();
		GT.reload();
	}
}
