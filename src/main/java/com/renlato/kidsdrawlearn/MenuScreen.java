/*
 * Main menu screen: a wobbling play button, options and exit buttons, and a title and logo drawn
 * over a background image. init must run before the screen is shown, because it creates the stage,
 * the buttons and the timeline, and it reads textures that the game's asset manager must already
 * hold. Play prepares the group select pane and then switches to that screen, tools opens the
 * options screen, and exit quits. The wobble runs in the game's shared tween manager, which show
 * resumes and hide pauses. show also takes input, starts music when sound is on, and starts the
 * game logic thread.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * Implements TweenCallback so that onEvent can log tween events.
 */
public class MenuScreen implements Screen, TweenCallback  {
	
	private static final String LOG_PLACE = "MenuScreen";
	static final Vector2 PLAY_BUTTON_POSITION = new Vector2(475,210);
	KidsDrawLearn game;
	SpriteBatch batch;
	private Texture bkgImage;
	Table container;
	Table bottomContainer;
	
	ImageButton button;
	Stage menuStage;
	
	Timeline tml;
	
	

	public MenuScreen(KidsDrawLearn kidsDrawLearn) {
		this.game = kidsDrawLearn;
		this.batch = kidsDrawLearn.batch;
	}
	
    public void init()
    {
        // ExtendViewport keeps at least SCREEN_WIDTH by SCREEN_HEIGHT of the world visible and
        // extends one axis when the aspect ratio differs.
        menuStage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT));
  	    container = new Table();
  	    menuStage.addActor(container);
  	    container.setHeight(KidsDrawLearn.SCREEN_HEIGHT);
  	    container.setWidth(KidsDrawLearn.SCREEN_WIDTH);
  	    container.setPosition(0,0);
  	    container.setFillParent(true);
  	    bottomContainer = new Table();
  	    // The background is drawn by hand in render and is not part of the stage.
  	    bkgImage = game.manager.get("graphics/BkgImageOptions.png", Texture.class);
  		    	
  		// initTween must follow initMainMenu, because it animates the play button created there.
  		initMainMenu();
    	initTween();
    }
    
    
    private void initMainMenu()
    {
      Gdx.app.debug(LOG_PLACE, "initMainMenu");
  	    button = new ImageButton(
    			new TextureRegionDrawable(game.manager.get("graphics/menu.atlas", TextureAtlas.class).findRegion("main_play")));
  		   ClickListener listener = new ClickListener() {
  	          @Override
  	          public void clicked(InputEvent event, float x, float y) {      			
  	             Gdx.app.debug(LOG_PLACE, " PLAY button click " + x + ", " + y);
  	             if (game.isSoundOn) {
  	            	 game.manager.get("audio/se_button_click.mp3", Sound.class).play();
  	             }
  	        	 // The pane is prepared before the switch, so it is ready when the group select
  	        	 // screen shows.
  	        	 game.groupSelectScreen.initPane();
  	        	 game.setScreen(game.groupSelectScreen);
  	          };      			
  	  	};
  	  	button.addListener(listener);
  	  	button.setName("main_play");
  	  	this.button.setVisible(true);

  	    ImageButton buttonE = new ImageButton(
    			new TextureRegionDrawable(game.manager.get("graphics/menu.atlas", 
    			TextureAtlas.class).findRegion("exit_big")));
  		   ClickListener exitListener = new ClickListener() {
  	          @Override
  	          public void clicked(InputEvent event, float x, float y) {      			
  	             Gdx.app.debug(LOG_PLACE, " EXIT button click " + x + ", " + y);
  	             if (game.isSoundOn) {
  	            	 game.manager.get("audio/se_button_click.mp3", Sound.class).play();
  	             }
  	        	 Gdx.app.exit();
  	          };  
  	        
  	  	};
  	  	buttonE.addListener(exitListener);
  		buttonE.setName("exit");
  		buttonE.setVisible(true);
  		
  		ImageButton buttonT = new ImageButton(
    			new TextureRegionDrawable(game.manager.get("graphics/menu.atlas", 
    			TextureAtlas.class).findRegion("tools_big")));
  		   ClickListener toolsListener = new ClickListener() {
  	          @Override
  	          public void clicked(InputEvent event, float x, float y) {      			
  	             Gdx.app.debug(LOG_PLACE, " TOOLS button click " + x + ", " + y);
  	             if (game.isSoundOn) {
  	            	 game.manager.get("audio/se_button_click.mp3", Sound.class).play();
  	             }
  	             
  	        	 game.setScreen(game.optionsScreen);
  	          };  
  	        
  	  	};
  	  	buttonT.addListener(toolsListener);
  		buttonT.setName("options");
  		buttonT.setVisible(true);
  		
  		Image title = new Image(game.textureAtlas.findRegion("title"));
  		Image logo = new Image(game.textureAtlas.findRegion("logo"));


  		container.setFillParent(true);
        // Rows from top to bottom: a 130-high empty spacer, then title, play and logo, then a
        // 170-high tools and exit bar, then a 30-high spacer.
        container.row().colspan(3).expandX().height(130);
        container.add().height(130);
        container.row().expand(); 
        // The title is right-aligned and the logo left-aligned in expanding cells, so both hug the
        // centred play button.
        container.add(title).right().expand();
        container.add(button).center();
        container.add(logo).left().expand();
        
        container.row().colspan(3).expandX().height(170);
        container.add(bottomContainer).center();
        bottomContainer.add(buttonT).height(170);
        bottomContainer.add(buttonE).height(170);
        
        
        container.row().colspan(3).expandX().height(30);
        container.add().height(30);
        
        container.debug();
        // Transform must be on for the rotation tween to show, and the origin at the centre makes
        // the button pivot about its middle; the origin uses the button's size at this moment.
        button.setTransform(true);	  
        button.setOrigin(button.getWidth() / 2, button.getHeight() / 2);
    }
    
// TWEEN
	private void initTween() {
		Gdx.app.debug(LOG_PLACE, "initTween...");
		// Each push rotates to its target in 0.2 s, and repeatYoyo(1) brings it back, so one cycle
		// goes to +5 and back, then to -5 and back, taking 0.8 s. repeat(-1, 0) loops the cycle
		// forever with no delay.
		tml = Timeline.createSequence();
		// endless wobble of the play button
		tml.beginSequence()
        .push(Tween.to(button, ImageButtonObjectAccessor.ROTATION, 0.2f).target(5f).ease(Linear.INOUT).repeatYoyo(1, 0))
        .push(Tween.to(button, ImageButtonObjectAccessor.ROTATION, 0.2f).target(-5f).ease(Linear.INOUT).repeatYoyo(1, 0))
        .end();
		tml.repeat(-1, 0);
	    game.tweenManager.add(tml);
	    game.tweenManager.resume();
	}
    
    
    @Override
    public void render(float delta) {
  	  // The background is drawn with the game camera before the stage, so the buttons appear on
  	  // top of it.
  	  batch.begin();
  	  batch.setProjectionMatrix(game.camera.combined);
  	  batch.draw(bkgImage, 0, 0, KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
  	  batch.end();
  	  menuStage.act();
  	  menuStage.draw();
  	  // Advancing the shared tween manager by delta is what drives the wobble.
  	  game.tweenManager.update(delta);
    }
    
    @Override
    public void resize(int width, int height) {	
  	   Gdx.app.debug(LOG_PLACE, "resize");
  	   // Passing true centres the camera on the new viewport.
  	   menuStage.getViewport().update(width, height, true);
  	   button.invalidate();
    }

    @Override
    public void show() {
  	  Gdx.app.debug(LOG_PLACE, "show");
        // Routes input to this stage so that its buttons receive clicks.
        Gdx.input.setInputProcessor(menuStage);
        game.tweenManager.resume();
        if (game.isSoundOn) {
  	      game.gameMusic.setVolume(KidsDrawLearn.HIGH_MUSIC_VOLUME);
  	      if (!game.gameMusic.isPlaying()) game.gameMusic.play();
        }
        game.gameState = KidsDrawLearn.GameState.GAME_NOT_STARTED;
        button.validate();
        
        Gdx.app.debug(LOG_PLACE, "Before run");
        // The logic thread is started only when it is not alive, so showing the menu again does
        // not start a thread that is already running.
        if (!game.gameLogicRun.isAlive()) {
        	game.gameLogicRun.start();
        }
        Gdx.app.debug(LOG_PLACE, "After run");
    }

    @Override
    public void hide() {
  	  // Pausing the shared manager stops every tween in it, not only the wobble.
  	  game.tweenManager.pause();
    }

    @Override
    public void pause() {
  	   // Music is paused regardless of the sound flag, and resume restarts it only when sound is
  	   // on.
  	   game.gameMusic.pause();
    }

    @Override
    public void resume() {	  
  	  if (game.isSoundOn) {
	  	  game.gameMusic.setVolume(KidsDrawLearn.HIGH_MUSIC_VOLUME);
	  	  game.gameMusic.play();	  	  
  	  }
    }

    @Override
    public void dispose() {
        // Only the stage is disposed; the background and atlas come from the asset manager.
        menuStage.dispose();
    }
    
    @Override
	public void onEvent(int type, BaseTween<?> source) {
		// Only COMPLETE and BACK_COMPLETE are logged; other event types are ignored.
		if (type == TweenCallback.COMPLETE) {
			Gdx.app.debug(LOG_PLACE, "TweenCallback.COMPLETE");
		}
		if (type == TweenCallback.BACK_COMPLETE) {
			Gdx.app.debug(LOG_PLACE, "TweenCallback.BACK_COMPLETE");
		}
	}
}
