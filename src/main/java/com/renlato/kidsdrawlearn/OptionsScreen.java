/*
 * Builds and runs the options screen, where the player picks one of three difficulty levels,
 * switches sound on or off, and erases stored progress. The constructor only stores references, so
 * init must run before the screen is shown or rendered; init creates the stage, button groups and
 * tables that every handler and render call rely on. Once show installs this object as the input
 * processor, touch and mouse events are forwarded to menuStage. Each click handler plays a click
 * sound when sound is on, writes the choice into the shared game object, and refills helpContainer
 * with a framed message about the new setting. render draws the background through the game
 * camera, then updates and draws the stage.
 */
package com.renlato.kidsdrawlearn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * This is the options screen (level, sound and progress data).
 */
public class OptionsScreen implements Screen, InputProcessor{

    // reference to this object, useful references by subclasses
    OptionsScreen self;

    /**
     * defines arguments for debug output 
     */
    public final static String LOG_PLACE="OptionsScreen";
    
    // basic components
    KidsDrawLearn game;
    /**
     * Borrowed from the game; dispose does not release it.
     */
    SpriteBatch batch;
    
    // background image
    Texture bkgImage;
    
    // UI menu object
    MenuObject menu;
    
    // stage for drawing menu
    Stage menuStage;
    
    // texture atlas for menu
    TextureAtlas textureAtlas;

    // container to hold all menu elements
    Table container;
    /**
     * Message panel placed in the layout's second row; every click handler clears and refills it.
     */
    Table helpContainer;
    
    // groups for radio buttons
    ButtonGroup levelsButtonGroup;
    /**
     * Both groups are set to exactly one checked button, giving radio-button behaviour.
     */
    ButtonGroup soundButtonGroup;
	
	
    /**
     * Atlas region names of the images that label the level, sound and progress rows.
     */
    static final String LEVEL_LABEL = "level_label";
    static final String SOUND_LABEL = "sound_label";
    static final String PROGRESS_DATA_LABEL = "progress_data_label";
    /**
     * Skin label style used for every message written into helpContainer.
     */
    static final String textStyle = "yellow-normal-text";
    
    /**
     * The constructor.
     */
    public OptionsScreen( KidsDrawLearn g){
	    // Only references are stored here; stage, groups and tables do not exist until init runs.
	    game = g;
	    batch = g.batch;
	    self = this;

	    
    }
    /**
     * Initializes the menu including graphics and layout.
     */
    public void init(){
	    
	    // Both assets must already be loaded in game.manager; AssetManager.get throws if an asset
	    // is not loaded.
	    bkgImage = game.manager.get("graphics/BkgImageOptions.png", Texture.class);
	    // ExtendViewport keeps the whole SCREEN_WIDTH by SCREEN_HEIGHT area visible and extends
	    // one axis to fill other aspect ratios.
	    menuStage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT));
	    textureAtlas = game.manager.get("graphics/menu.atlas", TextureAtlas.class);
	        
	    /*
	     * init menu
	     */
	    menu = new MenuObject(textureAtlas, batch, game, menuStage);
	    
	    // Needs only menu, so it can run before the button groups and tables exist.
	    initStandardMenu();
	    levelsButtonGroup = new ButtonGroup();
	    soundButtonGroup = new ButtonGroup();
	    // A max and a min of 1 means clicking the already checked button cannot leave the group
	    // empty.
	    levelsButtonGroup.setMaxCheckCount(1);
	    levelsButtonGroup.setMinCheckCount(1);
	    soundButtonGroup.setMaxCheckCount(1);
	    soundButtonGroup.setMinCheckCount(1);
	    
	    container = new Table();
	    menuStage.addActor(container);
	    container.setPosition(0, 0);
	    
	    // Giving the table a skin lets later add(String, style) calls build labels from named
	    // styles.
	    helpContainer = new Table(game.skin);
	    
	    // Table debug mode draws cell outlines for both tables.
	    container.debug();
	    helpContainer.debug();
	    // Runs last: it uses textureAtlas, container, helpContainer and both button groups.
	    initOptionsMenu();
    }

    /**
     * Inits the menu buttons.
     */
    private void initStandardMenu()
	    {
	    	Gdx.app.debug(LOG_PLACE, "initStandardMenu");
	      // click listener for menu buttons
	      ClickListener backListener = new ClickListener() 
	      {
	      	@Override
	          public void clicked (InputEvent event, float x, float y) 
	          {
	      		Gdx.app.debug(LOG_PLACE, "button click "+x+", "+y);
	      		Gdx.app.debug(LOG_PLACE,"------------------------BACK FROM OPTIONS");
	      		Gdx.app.debug(LOG_PLACE,"set screen to main menu - now switch");
	      		// The click sound follows the current sound flag, as in every other handler here.
	      		if(game.isSoundOn)
				{
					Sound sound=game.manager.get("audio/se_button_click.mp3", Sound.class);
					sound.play();//play button click sound
				}
				// libGDX Game.setScreen calls hide on this screen and show on the main screen.
				game.setScreen(game.mainScreen);

	          }
	      };

	      
	      
	
	      // MenuObject builds the back button and attaches the listener; the level and message
	      // texts are hidden because this screen uses neither.
	      menu.addSystemMenuButton("back",backListener);
	      menu.setLevelTextVisible(false);
	      menu. setMessageTextVisible(false);


	   }

    
    public void initOptionsMenu()
	    {
	    	Image imgLevel = new Image(textureAtlas.findRegion(LEVEL_LABEL));
	    	Image imgSound = new Image(textureAtlas.findRegion(SOUND_LABEL));
	    	Image imgProgress = new Image(textureAtlas.findRegion(PROGRESS_DATA_LABEL));
	    	// Erases stored progress, then shows a confirmation in helpContainer.
	    	final ClickListener listener = new ClickListener()
	        {
	            @Override
	            public void clicked (InputEvent event, float x, float y) 
	            {
	    			if(game.isSoundOn)
    				{
    					Sound sound=game.manager.get("audio/se_button_click.mp3", Sound.class);
    					sound.play();//play button click sound
    				}
	            	Gdx.app.debug(LOG_PLACE, "TRASH button click "+x+", "+y);
	            	// The erase runs only when game.olhInitialized is set, but the confirmation
	            	// appears either way.
	            	if(game.olhInitialized)
	            		game.olh.wipeUserData();
	            	// reset also drops skin, background and padding, so each is applied again
	            	// before the text is added.
	            	helpContainer.reset();
	            	helpContainer.setSkin(game.skin);
	            	helpContainer.setBackground(game.skin.getDrawable("ramka_popup"));
	            	helpContainer.pad(5);
	            	helpContainer.add("All information about completed \nlearning sheets has been REMOVED", textStyle).pad(5).center();

	            	
	            }
	            	
	        };
	        
	        ImageButton button =  new ImageButton(new TextureRegionDrawable(textureAtlas.findRegion("trash")));
	        button.addListener(listener);
	        
	        button.setName("trash");
	        button.setVisible(true);
	        int padding = 5;
	        
	        // Fills the stage, so rows are laid out across the whole viewport; most rows have a
	        // 100 wide spacer first and a 200 wide spacer last.
	        container.setFillParent(true);
		    container.row().colspan(4);
		    container.add().height(5);
		    
		    // A 200 high row reserved for the message panel.
		    container.row().height(200).expandX().align(Align.center);
		    container.add().width(100);
		    container.add(helpContainer).colspan(4).width(900).center();
		    
		    
		    // Level row: label, then buttons for level indices 0, 1 and 2.
		    container.row().pad(padding);
		    container.add().width(100);
		    container.add(imgLevel).right().pad(padding);
		    container.add(addLevelButton("level1", 0)).width(132).pad(padding).align(Align.bottom);
		    container.add(addLevelButton("level2", 1)).width(132).pad(padding).align(Align.bottom);
		    container.add(addLevelButton("level3", 2)).width(132).pad(padding).align(Align.bottom);
		    container.add().width(200);
		    
		    container.row().pad(padding);
		    container.add().width(100);
		    container.add(imgSound).right().pad(padding);
		    // Empty cell keeps the sound row's columns aligned with the three level buttons.
		    container.add(addSoundButton("sound_on", true)).width(132).pad(padding);
		    container.add(addSoundButton("sound_off", false)).width(132).pad(padding);
		    container.add().width(132).pad(padding);
		    container.add().width(200);
		    
		    container.row().pad(padding);
		    container.add().width(100);
		    // Progress row: label and the trash button that erases progress.
		    container.add(imgProgress).width(500).pad(padding);
		    container.add(button).width(132).pad(padding);
		    container.add().width(132).pad(padding);
		    container.add().width(132).pad(padding);
		    container.add().width(200);
		    
		    // 150 high empty row at the bottom.
		    container.row().colspan(4);
		   container.add().height(150);
		    
		    container.debug();
	         }
   /**
    * Creates a level radio button whose up image is region n and whose down and checked images are
    * region n+"_selected"; level is the index written to game.level on click.
    */
   private ImageButton addLevelButton(String n, final int level)
   {
	   Gdx.app.debug(LOG_PLACE,"addLevelButton");
		   final ClickListener listener = new ClickListener()
	        {
	            @Override
	            public void clicked (InputEvent event, float x, float y) 
	            {
	            	Gdx.app.debug(LOG_PLACE, " LEVEL button click "+x+", "+y);
	    			if(game.isSoundOn)
    				{
    					Sound sound=game.manager.get("audio/se_button_click.mp3", Sound.class);
    					sound.play();//play button click sound
    				}
	            	
	            	// The index captured when the button was built, 0 to 2.
	            	game.level = level;
	            	ImageButton b = (ImageButton) event.getListenerActor();
	            	// The group is cleared, then the clicked button is checked explicitly so it
	            	// ends up the only checked one.
	            	resetLevelButtons("");
	            	b.setChecked(true);
	            	helpContainer.reset();
	            	helpContainer.setSkin(game.skin);
	            	helpContainer.align(Align.center);
	            	
	            	// Each index gets its own description; any other value leaves the panel
	            	// without text but still framed.
	            	if(level == 0)
		            	helpContainer.add("* No time limit\n* Slow guide motion\n* Some accuracy required during learning", textStyle).pad(5);
	            	else if(level == 1)
	            		helpContainer.add("* Time limited\n* Slow guide motion\n* Good accuracy required during learning", textStyle).pad(5);
	            	else if(level == 2)
		            	helpContainer.add("* Time limited\n* Fast guide motion\n* Very good accuracy required during learning", textStyle).pad(5);
	            	helpContainer.setBackground(game.skin.getDrawable("ramka_popup"));
	            	helpContainer.pad(5);
	            }
	        };
	        
	        Gdx.app.debug(LOG_PLACE,"addLevelButton - n="+n);
	        ImageButton button = new ImageButton(
	        		new TextureRegionDrawable(textureAtlas.findRegion(n)),
	        		new TextureRegionDrawable(textureAtlas.findRegion(n+"_selected")),
	        		new TextureRegionDrawable(textureAtlas.findRegion(n+"_selected")));
	        button.addListener(listener);
	        button.setName(n);
	        button.setVisible(true);
	        
	        levelsButtonGroup.add(button);
	        levelsButtonGroup.setMaxCheckCount(1);
	        levelsButtonGroup.setMinCheckCount(1);
	        
	        // Buttons are named from 1 while levels count from 0, so game.level 0 gives "level1"
	        // and checks the button named "level1" at start.
	        String levelName = "level"+(game.level+1);
	        Gdx.app.debug(LOG_PLACE,"addMenuButton levelName = "+levelName);
	        if(n.contains(levelName))
	        {
	        	Gdx.app.debug(LOG_PLACE,"addMenuButton LEVEL SELECT "+game.level);
	        	button.setChecked(true);
	        }
	        return button;
   }
   /**
    * Same construction as addLevelButton; isSoundOn is the state this button selects.
    */
   private ImageButton addSoundButton(String n, final boolean isSoundOn)
   {
	   Gdx.app.debug(LOG_PLACE,"addLevelButton");
		   final ClickListener listener = new ClickListener()
	        {
	            @Override
	            public void clicked (InputEvent event, float x, float y) 
	            {
	            	Gdx.app.debug(LOG_PLACE, " LEVEL button click "+x+", "+y);
	    			// Uses the state before the change, so switching sound off still clicks and
	    			// switching it on is silent.
	    			if(game.isSoundOn)
    				{
    					Sound sound=game.manager.get("audio/se_button_click.mp3", Sound.class);
    					sound.play();//play button click sound
    				}
	    			// Music changes only on a real transition; clicking the already selected
	    			// option leaves it alone.
	    			if(game.isSoundOn && !isSoundOn)
	    			{
	    				//MUST PAUSE THE MUSIC
	    				game.gameMusic.pause();
	    			}
	    			if(!game.isSoundOn && isSoundOn)
					{
	    				//PLAY THE MUSIC AGAIN
						game.gameMusic.play();
	    			}
	    			// Written after the music checks, which compare old and new state.
	    			game.isSoundOn = isSoundOn;
	            	helpContainer.reset();
	            	helpContainer.setSkin(game.skin);
	            	helpContainer.setBackground(game.skin.getDrawable("ramka_popup"));
	            	helpContainer.pad(5);
	            	if(game.isSoundOn)
		            	helpContainer.add("Sound is ON", textStyle).pad(5);
	            	
	            	if(!game.isSoundOn)
		            	helpContainer.add("Sound is OFF", textStyle).pad(5);

	            	ImageButton b = (ImageButton) event.getListenerActor();
	            	resetSoundButtons("");
	            	b.setChecked(true);
	            	//set this button to be checked
	            	
	            }
	        };
	        
	        Gdx.app.debug(LOG_PLACE,"addLevelButton - n="+n);
	        ImageButton button = new ImageButton(
	        		new TextureRegionDrawable(textureAtlas.findRegion(n)),
	        		new TextureRegionDrawable(textureAtlas.findRegion(n+"_selected")),
	        		new TextureRegionDrawable(textureAtlas.findRegion(n+"_selected")));
	        button.addListener(listener);
	        button.setName(n);
	        button.setVisible(true);
	        
	        soundButtonGroup.add(button);
	        soundButtonGroup.setMaxCheckCount(1);
	        soundButtonGroup.setMinCheckCount(1);
	        // At build time the button matching the current sound flag starts checked.
	        if(n == "sound_on" && game.isSoundOn)
	        {
	        	Gdx.app.debug(LOG_PLACE,"addMenuButton SOUND SELECT sound on");
	        	button.setChecked(true);
	        }
	        if(n == "sound_off" && !game.isSoundOn)
	        {
	        	Gdx.app.debug(LOG_PLACE,"addMenuButton SOUND SELECT sound off");
	        	button.setChecked(true);
	        }
	        return button;
  }

   /**
    * Clears the level group, then checks the button matching s.
    */
   public void resetLevelButtons(String s)
  {
	  levelsButtonGroup.uncheckAll();
	  levelsButtonGroup.setChecked(s);
  }

   /**
    * Clears the sound group, then checks the button matching s.
    */
   public void resetSoundButtons(String s)
   {
	   soundButtonGroup.uncheckAll();
	   soundButtonGroup.setChecked(s);
   }



    /**
     * Keys are ignored; returning false reports each key event as unhandled.
     */
    @Override
    public boolean keyDown(int keycode)
    {
       return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
       return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
       return false;
    }

    /**
     * Touch events go to the stage so its buttons receive clicks; the stage's return value says
     * whether an actor handled it.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button)
    {
	   return menuStage.touchDown(screenX, screenY, pointer, button);
    }



    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {

	    return menuStage.touchUp(screenX, screenY, pointer, button);
	    
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer)
    {
       return menuStage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY)
    {
       return menuStage.mouseMoved(screenX, screenY);
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
       return menuStage.scrolled(amountX, amountY);
    }

    @Override
    public void render(float delta)
    {
       
       // The background uses the game camera; the batch ends before the stage draws with its own
       // batch.
       batch.begin();
       batch.setProjectionMatrix(game.camera.combined);
       batch.draw(bkgImage, 0, 0, KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
       batch.end();
       
       // act advances actors by the frame delta, then draw renders them.
       menuStage.act();
       menuStage.draw();
       
    }

    @Override
    public void resize(int width, int height)
    {
	    
       // true re-centres the stage camera on the virtual area after each size change.
       menuStage.getViewport().update(width, height, true);
    }

    @Override
    public void show()
    {
    	Gdx.app.debug(LOG_PLACE,"show");
	   // Routes input through the forwarding methods above to menuStage.
	   Gdx.input.setInputProcessor(this);
       // Music plays at the low volume on this screen, only when sound is on.
       if(game.isSoundOn)
			game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
       // Entering options marks the game as not started.
       game.gameState = KidsDrawLearn.GameState.GAME_NOT_STARTED;
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void pause()
    {
    	// Music is paused whatever the sound setting.
    	game.gameMusic.pause();
    }

    @Override
    public void resume()
    {
    	// Music restarts at low volume only if sound is on.
    	if(game.isSoundOn)
    	{
	    	game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
	    	game.gameMusic.play();
    	}
    }

    @Override
    public void dispose()
    {
	    // Only the stage and menu are released; the background and atlas come from game.manager
	    // and are left to it. After the fields are cleared, init must run again before this screen
	    // renders.
	    menuStage.dispose();
	    menu.dispose();
	    
	    menuStage = null;
	    menu = null;
    }
    
}
