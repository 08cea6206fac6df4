/*
 * Hosts the libgdx puzzle game inside an Android activity. onCreate stores the activity in the
 * static context field, starts the GameOne SDK and the toast, dialog, SQLite and vibrator helpers,
 * then launches a PuzzleGame with a wake-locking GL20 configuration and asks for a banner ad. Each
 * lifecycle callback is passed on to GameOne. The back key is routed through GameUtil into the
 * game's stage stack, and options menu items set the Debug level by their title.
 */
package com.soltarix.dalianmenga;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dorvalia.sdk.GameOne;
import com.elrotix.android.sqlx.SQLiteUtil;
import com.elrotix.android.utils.VibratorUtil;
import com.elrotix.android.utils.DialogUtil;
import com.elrotix.android.utils.ToastUtil;
import com.obmetra.game.util.Debug;

import game.keyroy.puzzle.util.GameUtil;

import unnamed.ToastHelper;

public class FullscreenActivity extends AndroidApplication {
	
	/**
	 * Set in onCreate before initialize runs, because PuzzleGame.create reads it to set up its
	 * utilities.
	 */
	public static FullscreenActivity context = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastHelper.toast(this);

        context = this;
        
        GameOne.onCreate(this);
        
		// Runs before initialize, so these helpers are ready before the game's create can run.
		init();

        // Initialize an instance of the libgdx application and display it
        initialize(initGame(), initApp());
	
		GameOne.adRequestBanner(this);		
    }

	
	/** Initialize all. */
	private final void init() {
		ToastUtil.init(this);
		DialogUtil.init(this);
		SQLiteUtil.init(this);
		VibratorUtil.init(this);    		
		
	}	

	/** Initialize the app. */
	private final AndroidApplicationConfiguration initApp() {
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The wake lock keeps the screen on while the game runs.
		config.useWakelock = true;

        config.useGL20 = true;
        
		return config;
	}

    /** Initialize the game. */
	public final Game initGame() {
        return new PuzzleGame();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Returning true consumes the back key, so the superclass never handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Let the current stage handle back first, then pop the stage stack, else quit
			if (!GameUtil.onKeyBack()) {
				if(!GameUtil.back())
				System.exit(0);
			}
				

			return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Titles must match exactly; any other title, such as "HARD", selects level 2.
		if(item.getTitle().equals("EASY"))
			Debug.setLevel(0);
		else if(item.getTitle().equals("NORMAL"))
			Debug.setLevel(1);
		else
			Debug.setLevel(2);
	
		return super.onOptionsItemSelected(item);
	}
	

	
	@Override
    protected void onResume() {  		       	
	    super.onResume();	 
	    GameOne.onResume(this);

	}	        
	
	@Override
	protected void onPause() {		
		// GameOne is told before super for pause, stop and destroy, and after super for start and
		// resume.
		GameOne.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		GameOne.onDestroy(this);
		super.onDestroy();
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		GameOne.onStart(this);
	}
	
	@Override
    protected void onStop() {
	    
		GameOne.onStop(this);
	    super.onStop();
	    
  	}
    
	@Override
	public void onBackPressed() {	    
		
		GameOne.onBackPressed();
				
	}
	
}
