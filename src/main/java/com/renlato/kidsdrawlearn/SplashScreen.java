/*
 * Shows a splash image while the shared asset manager loads the game's assets, then builds the
 * other screens and switches to the main menu. The constructor queues the assets and sets up the
 * sheet list. render then advances the manager once per frame. When loading completes, it sets up
 * tweening, the music, the skin and the screens, in an order where each step can fetch what
 * earlier steps loaded. The splash texture itself is loaded directly, outside the manager.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.renlato.graphics.utils.LoadingScreen;

public class SplashScreen implements Screen {
    private KidsDrawLearn game;

    private static final String LOG_PLACE = "SplashScreen";

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    private Image bkgImage;

    public SplashScreen(KidsDrawLearn g)
    {
        this.game = g;
        this.camera = game.camera;
        this.batch = g.batch;
        // The stage draws with the game's shared batch instead of creating its own.
        this.stage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT), batch);

        // This texture is loaded directly because the manager has not loaded anything yet when the
        // splash is built.
        bkgImage = new Image(new TextureRegion(new Texture(Gdx.files.internal("graphics/ScreenSplash.png"))));
        bkgImage.setHeight(KidsDrawLearn.SCREEN_HEIGHT);
        bkgImage.setWidth(KidsDrawLearn.SCREEN_WIDTH);
        bkgImage.setPosition(0f,0f);
        stage.addActor(bkgImage);

        addAssetsToBeLoaded();
        initObjectsListPurchased();

        Gdx.app.debug(LOG_PLACE, "SplashScreen created");

    }

    /**
     * Only queues the loads; AssetManager.load returns at once and the files are read by the
     * update calls in render.
     */
    void addAssetsToBeLoaded() {
        game.manager.load("graphics/menu.atlas", TextureAtlas.class);

        game.manager.load("skins/skins.atlas", TextureAtlas.class);

        game.manager.load("audio/music.mp3", Music.class);
        game.manager.load("audio/se_button_click.mp3", Sound.class);
        game.manager.load("audio/se_tada.mp3", Sound.class);
        game.manager.load("audio/se_hop.mp3", Sound.class);
        game.manager.load("audio/se_fail.mp3", Sound.class);

        game.manager.load("graphics/frame_toolbars.png", Texture.class);
        game.manager.load("graphics/guide.png", Texture.class);
        game.manager.load("graphics/BkgImage.png", Texture.class);
        game.manager.load("graphics/BkgImageOptions.png", Texture.class);

    }

    /**
     * The sheet list is built and read back only while olhInitialized is false, so a second
     * SplashScreen does not rebuild it; the purchase query runs every time.
     */
    public void initObjectsListPurchased() {
        Gdx.app.debug(LOG_PLACE, "initObjectsListPurchased start...");

        if (!game.olhInitialized) {
            game.olh.initGroupList();
            game.olh.unserializeFromFile();
            game.olhInitialized = true;
        }
        game.paymentResolver.getItemsPurchased(false);

        Gdx.app.debug(LOG_PLACE, "initObjectsListPurchased end");

    }
    @Override
    public void render(float delta) {
        // AssetManager.update loads a step and returns true only once the queue is empty, so this
        // branch runs when loading ends.
        if (game.manager.update()) {
            // all assets loaded: build the screens and switch to the main menu
            Gdx.app.debug(LOG_PLACE, "set screen to main menu - now switch");
            game.textureAtlas = game.manager.get("graphics/menu.atlas", TextureAtlas.class);
            game.tweenManager = new TweenManager();
            // Accessors are registered before any screen is built, so tweens created during the
            // screens' init find them.
            Tween.registerAccessor(SpriteObject.class, new SpriteObjectAccessor());
            Tween.registerAccessor(ImageButton.class, new ImageButtonObjectAccessor());
            Tween.registerAccessor(Actor.class, new ActorAccessor());

            game.mainScreen = new MenuScreen(game);
            game.mainScreen.init();

            game.loadingScreen = new LoadingScreen(game);
            game.loadingScreen.init();

            game.gameMusic = game.manager.get("audio/music.mp3", Music.class);
            game.gameMusic.setLooping(true);

            game.skinAtlas = game.manager.get("skins/skins.atlas", TextureAtlas.class);
            // The skin needs the skins atlas fetched on the line above and is created before the
            // selection screens are built.
            game.skin = new Skin(Gdx.files.internal("skins/testSkin.json"), game.skinAtlas);

            game.groupSelectScreen = new GroupSelectImage(game);
            game.groupSelectScreen.init();
            game.sheetSelectScreen = new SheetSelectImage(game);
            game.sheetSelectScreen.init();
            game.learningScreen = new LearningSheetScreen(game);
            game.learningScreen.init();
            game.optionsScreen = new OptionsScreen(game);
            game.optionsScreen.init();

            // The logic thread object is created after every screen exists.
            game.gameLogicRun = new GameLogicThread(game);

            // Leaving this screen calls hide, which disposes the splash stage.
            game.setScreen(game.mainScreen);

        } else {
                // Progress runs from 0 to 1 and is only logged.
                float progress = game.manager.getProgress();
                Gdx.app.debug(LOG_PLACE, "manager progress = " + progress);

            // Until loading completes, only the splash image is drawn, on black.
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            camera.update();
            stage.draw();
        }
        
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        game.gameState = KidsDrawLearn.GameState.GAME_NOT_STARTED;
    }

    @Override
    public void hide() {
        // The stage is disposed as soon as another screen replaces this one.
        stage.dispose();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Besides its own stage, this disposes the shared batch and the game itself.
        batch.dispose();
        stage.dispose();
        game.dispose();
    }

}
