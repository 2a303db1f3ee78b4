/*
 * Serves as the libGDX entry point and holds state shared by every screen: batch, camera, asset
 * manager, skin, object list, sound flag and references to the screens. create() prepares a
 * user-data directory, rendering objects, the payment connection and helpers, then opens the
 * splash screen. Other screens reach these public fields directly. dispose() closes the payment
 * connection and saves the object list before releasing resources.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renlato.graphics.utils.LoadingScreen;
import com.renlato.utils.ObjectListHelper;
import com.renlato.utils.PaymentResolver;
import com.renlato.utils.TweenHelper;

import java.util.Stack;

public class KidsDrawLearn extends Game implements ApplicationListener {
	public enum GameState {
		GAME_NOT_STARTED,
		GAME_GUIDE,
		GAME_PLAY_THRESHOLD,
		GAME_PLAY,
		GAME_COLORBOOK,
		GAME_OVER_THRESHOLD,
		GAME_OVER_SUCC,
		GAME_OVER_FAIL
	}

	public enum ScreenType {
		SELECTION_SCREEN_GROUP,
		SELECTION_SCREEN_SHEET,
		LEARNING_SCREEN,
		MAIN_SCREEN
	}
	GameLogicThread gameLogicRun;


	public static final String CLICK_SOUND = "audio/se_button_click.mp3";
	public static final String PING_SOUND = "audio/se_ping.mp3";
	public static final String FAIL_SOUND = "audio/se_fail.mp3";
	public static final String TADA_SOUND = "audio/se_tada.mp3";
	public static final String TIMELINE_NEXT_SOUND = "audio/se_hop.mp3";
	/**
	 * The virtual world size used by the camera and by the screens' viewports.
	 */
	public static final float SCREEN_WIDTH = 1280;
	public static final float SCREEN_HEIGHT = 800;
	public static final float LOW_MUSIC_VOLUME=0.5f;
	public static final float HIGH_MUSIC_VOLUME=1.0f;
	public static final float NEW_PATH_DELAY_TIME=0.25f;
    public static final String USER_DATA_FILEPATH = "KidsDrawLearnData/";
    public static final String USER_DATA_FILENAME = "kdl_userdata.json";
    public static String gameFilePath;
	public static boolean useExternalStorage;
	public static final float ANIM_SPEED = 120.0f;
	private static final String LOG_PLACE = "KidsDrawLearn";
	public SpriteBatch batch;
	public KidsDrawLearn.GameState gameState;
	public boolean isSoundOn;
	public boolean isTimelineFinished;
	public PaymentResolver paymentResolver;
	public LearningSheetScreen learningScreen;
	public GroupSelectImage groupSelectScreen;
	public SheetSelectImage sheetSelectScreen;
	public MenuScreen mainScreen;
	public OptionsScreen optionsScreen;
	public int level; //current object level
	public TextureAtlas textureAtlas;
	public TextureAtlas skinAtlas;
	public static boolean iabNotAvailable;
	public TweenManager tweenManager; 
	public Stack<Vector3> pointsQueue;
	public OrthographicCamera camera;
	public Skin skin;
	public ObjectListHelper olh;
	
	public LoadingScreen loadingScreen;
	public boolean olhInitialized;
	
	public Music gameMusic;
	public AssetManager manager;
	public TweenHelper tH;
	
	public KidsDrawLearn(PaymentResolver p){
		paymentResolver = p;
	}
	
	@Override
	public void create () { 
		// With LOG_NONE, every Gdx.app.debug call in these screens prints nothing.
		Gdx.app.setLogLevel(Application.LOG_NONE);
		isTimelineFinished = false;
		pointsQueue = new Stack<Vector3>();
		// Reserves room for 1000 points up front, so the stack does not grow while points are
		// pushed.
		pointsQueue.ensureCapacity(1000);
		
	    // Prefers external storage and falls back to local storage. The static useExternalStorage
	    // flag records which one was chosen.
	    if (Gdx.files.isExternalStorageAvailable()){
            useExternalStorage=true;
            FileHandle fh = Gdx.files.external(USER_DATA_FILEPATH);

            // The directory is created only if it is missing. If a plain file has that name,
            // mkdirs is still attempted.
            if(fh.exists() && fh.isDirectory()){
                Gdx.app.debug(LOG_PLACE, "dris exists, filepath = " + Gdx.files.getExternalStoragePath() + USER_DATA_FILEPATH);
            } else {
                fh.mkdirs();
                Gdx.app.debug(LOG_PLACE, "dirs created, filepath = " + Gdx.files.getExternalStoragePath() + USER_DATA_FILEPATH);
            }

	    } else {
	    	 useExternalStorage=false;
	           FileHandle fh = Gdx.files.local(USER_DATA_FILEPATH);

	            if(fh.exists() && fh.isDirectory()){
	                Gdx.app.debug(LOG_PLACE, "dris exists, filepath = " + Gdx.files.getLocalStoragePath() + USER_DATA_FILEPATH);
	            } else {
	            	 fh.mkdirs();
		        	 Gdx.app.debug(LOG_PLACE, "dirs created, filepath = " + Gdx.files.getLocalStoragePath() + USER_DATA_FILEPATH);
	            }	    
	    }
	    
	    
		this.batch = new SpriteBatch();
		this.camera = new OrthographicCamera();		
        // Sets a y-up projection covering 0..1280 by 0..800.
        camera.setToOrtho(false, SCREEN_WIDTH, SCREEN_HEIGHT);


		manager = new AssetManager();

		// iabNotAvailable is static and starts true.
		iabNotAvailable = true;
		level = 0;
		isSoundOn = true;
		
		Gdx.app.debug(LOG_PLACE, "create. - befoer paymentResolver.initConnection....");
		paymentResolver.initConnection();
		 
		olh = new ObjectListHelper();
		olhInitialized = false;
		// The resolver connection is opened before the resolver gets a reference to this game.
		paymentResolver.setGame(this);
      	
		gameState = GameState.GAME_NOT_STARTED;		
		tH = new TweenHelper(this);
		SplashScreen splashScreen = new SplashScreen(this);
		// setScreen calls show() on the splash screen, which takes over from here.
		setScreen(splashScreen);		
		
	}
	
	@Override
	public void dispose() {
		paymentResolver.closeConnection();
		// The object list is written to file before olh.dispose(), so it is saved while still
		// usable.
		olh.serializeToFile();
		olh.dispose();
		manager.dispose();
		batch.dispose();
		gameMusic.dispose();
		
	}

}
