/*
 * Menu screen actor. It loads me0.png to me12.png, draws the background and the music and
 * vibration toggles itself, and creates play, about and rank ImageButtons that addActor puts on a
 * stage. Each button click plays sound 0: play switches the world to its game state, and about and
 * rank pass codes 9 and 8 to GameOne. Toggle taps go through touchDown, which tests the same
 * rectangles where draw places the toggle images.
 */
package com.obmetra.check;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.soltarix.dalianmenga.FullscreenActivity;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dorvalia.sdk.GameOne;
import com.obmetra.game.GT;
import com.obmetra.game.WorldX;
import com.obmetra.game.util.MusicPlayer;

public class PlayGame extends Actor {
    public ImageButton sound;
    public ImageButton play;
    public ImageButton aboutButton;
    public ImageButton rankButton;
    /**
     * Index 0 is the background and 1 to 4 are the on and off images of the two toggles. The pairs
     * 5/6, 7/8 and 11/12 are the up and down states of the play, about and rank buttons.
     */
    Texture[] image;
    WorldX world;
    public PlayGame(WorldX word){
        world = word;
        image = new Texture[13];
        image[0] = GT.Texture("me0.png");
        for(int i = 1;i<image.length;i++){
            image[i] = GT.Texture("me"+i+".png");
        }
        // The arguments are width, height and a top-left position measured from the screen top,
        // which GT flips into stage coordinates.
        play = GT.ImageButton(image[5], image[6], 300, 100, 90, 411);
        aboutButton = GT.ImageButton(image[7], image[8], 82, 65, 244, 556);
        rankButton = GT.ImageButton(image[11], image[12], 82, 65, 332, 556);
    }
    /**
     * Listeners are attached here, so each call adds another set of handlers to the same buttons.
     */
    public void addActor(Stage stage){
        stage.addActor(play);
        stage.addActor(aboutButton);
        stage.addActor(rankButton);
        addListener();
    }

    public void addListener()
    {
        aboutButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                MusicPlayer.playSound(0);
                GameOne.setOne(9);
            }
        });
        rankButton.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                MusicPlayer.playSound(0);
                GameOne.setOne(8);
            }
        });
        play.addListener(new ChangeListener()
        {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                MusicPlayer.playSound(0);

                world.cMS(world.Game_World);

            }
        });
     
    }
    /**
     * Opens this app's store page through a market URI. When no activity can handle it, the
     * exception is swallowed and nothing happens.
     */
    public static void rateApp() {
		try {
			String url = "market://details?id=" + FullscreenActivity.context.getPackageName();  
	        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	        FullscreenActivity.context.startActivity(intent);
		} catch (ActivityNotFoundException anfe) { }
    }
    @Override
    public void act (float delta) {
    }
    @Override
    public void draw (SpriteBatch batch, float parentAlpha) {
        GT.drawImage(batch, image[0], 0, 0);
        // The toggle images follow the MusicPlayer flags on every frame, so a change made in
        // touchDown shows on the next draw.
        if (MusicPlayer.backPlay) {
            GT.drawImage(batch, image[1], 66, 556);
        } else {
            GT.drawImage(batch, image[2], 66, 556);
        }
        if (MusicPlayer.vibration) {
            GT.drawImage(batch, image[3], 154, 556);
        } else {
            GT.drawImage(batch, image[4], 154, 556);
        }
    }
    public boolean touchDown (float x, float y, int pointer, int button){
        touchDown((int)x, (int)y);
		// Returning false leaves the event unhandled by this actor.
		return false;
    }
    public void touchDown(int x, int y) {
        if (GT.touch(x, y, 66, 556, 82, 65)) {
            // Music and sound effects switch together. Turning on sets both flags and resumes, and
            // turning off pauses and clears both.
            if (!MusicPlayer.backPlay) {
                MusicPlayer.playSound(0);
                MusicPlayer.backPlay = true;
                MusicPlayer.soundPlay = true;
                MusicPlayer.resume();
            } else {
                MusicPlayer.playSound(0);
                MusicPlayer.pause();
                MusicPlayer.backPlay = false;
                MusicPlayer.soundPlay = false;
            }
        } else if (GT.touch(x, y, 154, 556, 82, 65)) {
            MusicPlayer.playSound(0);
            MusicPlayer.vibration = !MusicPlayer.vibration;
        } 
    }
}
