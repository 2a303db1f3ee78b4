/*
 * Shows the sheets of one group as a scrollable grid of image buttons and opens a tapped sheet on
 * the learning screen. The constructor builds the stage, a container table holding a scroll pane
 * around the grid table, and the dialog. init must run after the asset manager has loaded the menu
 * atlas and background, because it fetches them and builds the menu with its home and back
 * buttons. initPane(groupIdx) rebuilds the grid from that group's sheet list and stores the index,
 * which the click listeners and both lock updates read later. clearPane empties the grid and
 * disposes the textures it loaded.
 */
package com.renlato.kidsdrawlearn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.renlato.graphics.CustomImageButton;
import com.renlato.utils.ListElement;

import java.util.ArrayList;

public class SheetSelectImage implements Screen {
    private static final String LOG_PLACE = "SheetSelectImage";

    /**
     * Every grid cell is forced to 320 by 200 units, so a row of three buttons is 960 units wide
     * before padding.
     */
    private static final float IMAGE_SELECT_BUTTON_WIDTH = 320f;
    private static final float IMAGE_SELECT_BUTTON_HEIGHT = 200f;
    /**
     * Used twice: as padding around the whole grid table and as padding on each row.
     */
    private static final float PADDING = 10f;

    boolean flinging = false;
    float initialScale = 1;

    float velX, velY;
    private Texture bkgImage;

    /**
     * Group whose sheets the grid shows; initPane sets it, and the click listeners and both
     * updateButtonLockFlag methods read it, so they all index the same subList.
     */
    private int selectedGroupIdx;

    OrthographicCamera camera;

    SheetSelectImage self;
    KidsDrawLearn game;

    SpriteBatch batch;
    Stage stage;

    Table container;
    Table gridTable;
    final ScrollPane scroll;

    private MenuObject menu;
    TextDialogBox dialog;
    /** The textures of the grid's buttons, disposed when the grid is emptied. */
    private final Array<Texture> paneTextures = new Array<Texture>();

    public SheetSelectImage(KidsDrawLearn g) {
        Gdx.app.debug(LOG_PLACE, "constructor");
        self = this;
        this.game = g;
        batch = g.batch;
        // The stage has its own ExtendViewport at the game's design size, which resize keeps in
        // step with the window.
        stage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT));
        container = new Table();
        gridTable = new Table();
        gridTable.setWidth(670f);
        gridTable.setHeight(535f);
        // The grid is wrapped in the scroll pane so rows taller than the container can be flicked
        // through; the settings below give smooth scrolling with fading bars drawn over the
        // content.
        scroll = new ScrollPane(gridTable);
        gridTable.debug();
        container.debug();
        gridTable.pad(PADDING);
        stage.addActor(container);
        // The container is a fixed 1080 by 600 box at (100,100) with its content pinned to the
        // top, and the scroll pane fills it through expand().fill().
        container.setWidth(1080f);
        container.setHeight(600f);
        container.setPosition(100, 100);
        container.align(Align.top);
        scroll.setSmoothScrolling(true);
        scroll.setScrollbarsOnTop(true);
        scroll.setFadeScrollBars(true);
        scroll.setFlickScroll(true);
        container.add(scroll).expand().fill();

        // The dialog is built on this screen's stage.
        dialog = new TextDialogBox(game, stage);

        Gdx.app.debug(LOG_PLACE, "constructor end");
    }


    public void init() {
        Gdx.app.debug(LOG_PLACE, "init");

        Gdx.app.debug(LOG_PLACE, "init 3");

        // AssetManager.get throws if the asset is not loaded yet, so init can only run once
        // loading has finished.
        menu = new MenuObject(game.manager.get("graphics/menu.atlas", TextureAtlas.class), batch, game, stage);

        Gdx.app.debug(LOG_PLACE, "init 5a");
        bkgImage = game.manager.get("graphics/BkgImage.png", Texture.class);

        initSelectionScreenSheetMenu();
    }

    /**
     * Adds two system buttons to the menu. Home clears this grid and returns to the main screen;
     * back clears it, refills the group selection grid and shows that screen. Both clear the grid
     * first, so its textures are released before the screen is left.
     */
    private void initSelectionScreenSheetMenu() {

        Gdx.app.debug(LOG_PLACE, "initSelectionScreenMenu");
        ClickListener onClickLstn = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y);
                Gdx.app.debug(LOG_PLACE, "------------------------HOME");
                Gdx.app.debug(LOG_PLACE, "set screen to main menu - now switch");
                if (game.isSoundOn) game.manager.get("audio/se_button_click.mp3", Sound.class).play();
                // game.sheetSelectScreen is the instance SplashScreen creates, so this clears this
                // screen's grid.
                game.sheetSelectScreen.clearPane();
                game.setScreen(game.mainScreen);
            }
        };
        menu.addSystemMenuButton("home", onClickLstn);

        onClickLstn = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y);
                Gdx.app.debug(LOG_PLACE, "------------------------BACK FROM SHEET SEL");
                Gdx.app.debug(LOG_PLACE, "set screen to main menu - now switch");
                if (game.isSoundOn) game.manager.get("audio/se_button_click.mp3", Sound.class).play();
                game.sheetSelectScreen.clearPane();
                // The group grid is filled before setScreen, so it already has its buttons when it
                // is shown.
                game.groupSelectScreen.initPane();

                game.setScreen(game.groupSelectScreen);
            }
        };
        menu.addSystemMenuButton("back", onClickLstn);

        // Neither a level nor a message text is shown on this screen.
        menu.setLevelTextVisible(false);
        menu.setMessageTextVisible(false);
    }

    /**
     * Removes every grid child and then disposes each texture loaded for them. The buttons leave
     * the table first, so none is still drawn with a disposed texture. On an empty grid it only
     * clears an empty table and list.
     */
    public void clearPane() {
        gridTable.clear();
        for (Texture texture : paneTextures) texture.dispose();
        paneTextures.clear();
    }

    /**
     * Rebuilds the grid for the group at groupIdx in game.olh.list. The index is stored before the
     * rebuild because each sheet's click listener reads it only later, when tapped.
     */
    public void initPane(int groupIdx) {
        Gdx.app.debug(LOG_PLACE, "initPane begin");
        ArrayList<ListElement> list = game.olh.list.get(groupIdx).subList;
        selectedGroupIdx = groupIdx;
        if (list != null) {
            Gdx.app.debug(LOG_PLACE, "list size = " + list.size());
        } else {
            Gdx.app.debug(LOG_PLACE, "list NULL");
        }

        // Textures from the previously shown group are disposed here rather than piling up in
        // paneTextures.
        clearPane();

        // three sheet buttons per row
        for (int idx=0; idx<list.size(); idx++) {
            // A padded row starts before indices 0, 3, 6 and so on; for example 7 sheets give rows
            // of 3, 3 and 1 buttons.
            if (idx%3 == 0) gridTable.row().pad(PADDING);
            // The texture is loaded synchronously from the sheet's internal image path, not
            // through the asset manager.
            TextureRegion texReg = new TextureRegion(new Texture(Gdx.files.internal(list.get(idx).imageFilePath)));
            paneTextures.add(texReg.getTexture());

            TextureRegionDrawable trDrawable = new TextureRegionDrawable(texReg);

            // Each button loads its own Texture from the sheet's image path on every rebuild; it is
            // disposed when the grid is emptied.
            CustomImageButton b = new CustomImageButton(game.skin, "ramka_niebieska", new Image(trDrawable), "ramka_niebieska_lock");

            // The flags and the name are copied from the sheet entry; updateButtonLockFlag later
            // matches this name to find the button.
            b.setLocked(list.get(idx).locked);
            b.setNew(list.get(idx).isNew);
            b.setCompleted(list.get(idx).isCompleted);
            b.setName(list.get(idx).name);

            // The size is set on both the button and its cell; the cell's width and height are
            // what the table layout applies.
            b.setWidth(IMAGE_SELECT_BUTTON_WIDTH);
            b.setHeight(IMAGE_SELECT_BUTTON_HEIGHT);
            gridTable.add(b).width(IMAGE_SELECT_BUTTON_WIDTH).height(IMAGE_SELECT_BUTTON_HEIGHT);
            final int currIdx = idx;
            ClickListener buttonOnClick = createClickListenerForSheet(currIdx);

            b.addListener(buttonOnClick);
        }
    }

    /**
     * Builds the listener for sheet currIdx. A click plays the click sound if sound is on and
     * shows the loading screen; a new thread then posts the sheet setup back to the render thread.
     * selectedGroupIdx is read when the posted runnable runs, not when the listener is built.
     */
    ClickListener createClickListenerForSheet(final int currIdx) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y);
                if (game.isSoundOn) game.manager.get("audio/se_button_click.mp3", Sound.class).play();
                game.setScreen(game.loadingScreen);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.debug(LOG_PLACE, "thread.....................SHEET INIT - GROUP START");
                        // sheet initialisation has to run on the render thread
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // The name and path are looked up again at run time from the same
                                // group and sheet index the button was built from.
                                game.learningScreen.initNewSheet(selectedGroupIdx, currIdx,
                                        game.olh.list.get(selectedGroupIdx).subList.get(currIdx).name,
                                        game.olh.list.get(selectedGroupIdx).subList.get(currIdx).path);
                                // The learning screen is shown only after initNewSheet has
                                // prepared it.
                                game.setScreen(game.learningScreen);
                                Gdx.app.debug(LOG_PLACE, "thread.....................SHEET INIT - COMPLETED");
                            }
                        });
                    }
                }).start();
            }
        };
    }


    /**
     * Only unlocks, never locks. Every unlocked sheet of the group shown clears the lock on grid
     * children whose name matches it. Children with no matching entry keep their state.
     */
    public void updateButtonLockFlag() {
        SnapshotArray<Actor> gridTableC = gridTable.getChildren();
        ArrayList<ListElement> sheets = game.olh.list.get(selectedGroupIdx).subList;
        // Each unlocked sheet is compared with every grid child, so the work is sheets times
        // buttons; for example 9 sheets in a 9-button grid make 81 name checks.
        for (int idx = 0; idx < sheets.size(); idx++) {
            String name = sheets.get(idx).name;
            if (!sheets.get(idx).locked) {
                for (int aIdx = 0; aIdx < gridTableC.size; aIdx++) {
                    // Every child's name was set in initPane, and the cast holds because initPane
                    // adds only CustomImageButtons to the grid.
                    if (gridTableC.get(aIdx).getName().contentEquals(name)) {
                        ((CustomImageButton) gridTableC.get(aIdx)).setLocked(false);
                    }
                }
            }
        }
    }


    /**
     * Applies the same unlock rule to one sheet index. An index equal to or above the group's
     * sheet count does nothing.
     */
    public void updateButtonLockFlag(int idx) {
        SnapshotArray<Actor> gridTableC = gridTable.getChildren();
        ArrayList<ListElement> sheets = game.olh.list.get(selectedGroupIdx).subList;

            if (idx < sheets.size()) {
                String name = sheets.get(idx).name;
            if (!sheets.get(idx).locked) {
                for (int aIdx = 0; aIdx < gridTableC.size; aIdx++) {
                    if (gridTableC.get(aIdx).getName().contentEquals(name)) {
                        Gdx.app.debug(LOG_PLACE, "updateButtonLockFlag UNLOCK button! idx =" + idx);
                        ((CustomImageButton) gridTableC.get(aIdx)).setLocked(false);
                    }
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {
        // Passing true centres the camera, so stage coordinates keep their origin at the
        // bottom-left after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        Gdx.app.debug(LOG_PLACE, "show");
        // Touches go to this stage, so the grid and menu buttons receive them.
        Gdx.input.setInputProcessor(stage);
        // The music is lowered on this screen only when sound is on.
        if (game.isSoundOn) game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
        game.gameState = KidsDrawLearn.GameState.GAME_NOT_STARTED;

    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
        // The music is paused on pause and restarted on resume only if sound is on.
        game.gameMusic.pause();
    }

    @Override
    public void resume() {
        if (game.isSoundOn) {
            game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
            game.gameMusic.play();
        }
    }

    @Override
    public void dispose() {
        // Grid textures are released first, then the stage and the menu.
        clearPane();
        stage.dispose();
        menu.dispose();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        // The background uses the game camera's projection and is drawn under the stage.
        batch.setProjectionMatrix(game.camera.combined);
        batch.draw(bkgImage,0,0, KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
        batch.end();

        // Actions and scroll animation are advanced, then the stage is drawn over the background.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
        stage.draw();

    }

}
