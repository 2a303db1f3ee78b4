/*
 * Shows a scrollable two-column grid of picture buttons, one per entry in game.olh.list, with a
 * back button and a hidden purchase popup on the same Stage. The constructor builds only the
 * stage, the scroll pane and the dialog. init() must run after the atlas and background texture
 * are loaded, and it builds the menu, the popup and the grid. Clicking a locked button stores its
 * index in clickedItemIdx and shows the popup, or a message when in-app billing is unavailable.
 * Clicking an unlocked button clears this grid and opens the sheet selection screen for that
 * index. The grid's textures belong to paneTextures and are disposed whenever the grid is emptied.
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
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;
import com.renlato.graphics.CustomImageButton;
import com.renlato.graphics.CustomTextButton;
import com.renlato.utils.ListElement;

import java.util.ArrayList;

public class GroupSelectImage implements Screen {
	KidsDrawLearn game;
	float velX, velY;
	boolean flinging = false;
	float initialScale = 1;
	GroupSelectImage self;
	private Texture bkgImage;
	Stage stage;
	Table container, gridTable;
	private Table purchasePopupWindow, purchasePopupContainer;
	/**
	 * Wraps gridTable, so the grid can grow past the container's visible area and be scrolled by
	 * flicking.
	 */
	final ScrollPane scroll;
	private MenuObject menu;
	/**
	 * Starts at -1 and is set only when a locked button is clicked while billing is available. The
	 * "Purchase Single Item" button then reads it as an index into game.olh.list.
	 */
	int clickedItemIdx;
	CustomTextButton buyOneButton;
	OrthographicCamera camera;
	SpriteBatch batch;
	TextDialogBox dialog;
	/** The textures of the grid's buttons, disposed when the grid is emptied. */
	private final Array<Texture> paneTextures = new Array<Texture>();

	private final static float IMAGE_SELECT_BUTTON_WIDTH = 320;
	private final static float IMAGE_SELECT_BUTTON_HEIGHT = 200;
	private final static float GROUP_SELECT_BUTTON_WIDTH = 510;
	private final static float GROUP_SELECT_BUTTON_HEIGHT = 320;
	private final static float PADDING = 10;
	/**
	 * Builds only what needs no loaded assets; menu, background, popup and grid wait for init().
	 */
	public GroupSelectImage(KidsDrawLearn kdl){
		Gdx.app.debug(LOG_PLACE, "constructor");
		self = this;
	    game = kdl;
		batch = kdl.batch;
		clickedItemIdx = -1;
		// The ExtendViewport keeps the 1280x800 virtual world visible and extends it on screens of
		// other aspect ratios.
		stage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT));

        container = new Table();
        gridTable = new Table();
		gridTable.setWidth(670);
		gridTable.setHeight(535);
		scroll = new ScrollPane(gridTable);
		
		gridTable.pad(PADDING);


		stage.addActor(container);
		
		// The container covers x 100..1180 and y 100..700 of the 1280x800 world, leaving room
		// around it for the background and the menu.
		container.setWidth(1080);
		container.setHeight(600);
		container.setPosition(100,100);
		container.align(Align.top);

		scroll.setSmoothScrolling(true);
		scroll.setScrollbarsOnTop(true);
		scroll.setFadeScrollBars(true);
		scroll.setFlickScroll(true);
		
		// expand().fill() lets the scroll pane take the container's whole cell.
		container.add(scroll).expand().fill();
        dialog = new TextDialogBox(game, stage);
		Gdx.app.debug(LOG_PLACE, "constructor end");		
	}
	
	 
	private static final String LOG_PLACE = "GroupSelectImage";
	/**
	 * AssetManager.get throws if an asset is not loaded yet, so call this only after both files
	 * are loaded. menu must be created before initSelectionScreenGroupMenu, which adds the back
	 * button to it.
	 */
	public void init(){
		Gdx.app.debug(LOG_PLACE, "init");
		// Registers this screen with the payment resolver so it can reach this screen later.
		game.paymentResolver.setSelectImage(this);
		Gdx.app.debug(LOG_PLACE, "init 3");
		menu = new MenuObject(game.manager.get("graphics/menu.atlas", TextureAtlas.class), batch, game, stage);
		bkgImage = game.manager.get("graphics/BkgImage.png", Texture.class);
		initPurchasePopup();
        initPane();
		initSelectionScreenGroupMenu();
	}


	/**
	 * Builds a full-screen layer holding a framed column of four 800x132 buttons. Every button
	 * hides the layer after it acts, and the layer starts hidden.
	 */
	private void initPurchasePopup(){
		purchasePopupContainer = new Table();
		purchasePopupContainer.setFillParent(true);
		stage.addActor(purchasePopupContainer);		

		purchasePopupWindow = new Table();
		purchasePopupWindow.setBackground(game.skin.getDrawable("ramka_popup"));	
		purchasePopupWindow.setWidth(100);
		purchasePopupWindow.setHeight(768);
		purchasePopupWindow.align(Align.center);

		purchasePopupWindow.row();
		ClickListener purchaseSingleListener = new ClickListener() { 
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
				Gdx.app.debug(LOG_PLACE,"Purchase Single Item");
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();
				// clickedItemIdx is valid here because the popup is made visible only after a
				// locked button has set it.
				game.paymentResolver.initPurchase(game.olh.list.get(clickedItemIdx).pid);
				//hide pane				
				purchasePopupContainer.setVisible(false);
			}
		};
		purchasePopupWindow.add(new CustomTextButton(game.skin, "button_bkg","yellow-button-text", "Purchase Single Item", purchaseSingleListener)).center().width(800).height(132);
		purchasePopupWindow.row();
		ClickListener purchaseAllListener = new ClickListener() { 
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
				Gdx.app.debug(LOG_PLACE,"Purchase Single Item");
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();
				game.paymentResolver.initPurchaseAll();
				//hide pane				
				purchasePopupContainer.setVisible(false);
			}
		};
		purchasePopupWindow.add(new CustomTextButton(game.skin, "button_bkg","yellow-button-text", "Purchase All", purchaseAllListener)).width(800).height(132).center();
		purchasePopupWindow.row();
		//RESTORE 
		ClickListener restoreListener = new ClickListener() { 
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
				Gdx.app.debug(LOG_PLACE,"Purchase Single Item");
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();
				game.paymentResolver.restorePurchase();
				//hide pane				
				purchasePopupContainer.setVisible(false);
			}
		};
		purchasePopupWindow.add(new CustomTextButton(game.skin, "button_bkg","yellow-button-text", "Restore Purchase", restoreListener)).width(800).height(132).center();
		purchasePopupWindow.row();
		//CANCEL 
		ClickListener cancelListener = new ClickListener() { 
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
				Gdx.app.debug(LOG_PLACE,"Purchase Single Item");
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();
				//hide pane				
				purchasePopupContainer.setVisible(false);
			}
		};
		purchasePopupWindow.add(new CustomTextButton(game.skin, "button_bkg","yellow-button-text", "Cancel", cancelListener)).width(800).height(132).center();
		
		purchasePopupWindow.setPosition(640-purchasePopupContainer.getWidth()/2, 400-purchasePopupContainer.getHeight()/2);		

		// The fill-parent container lays the window out centred on the stage.
		purchasePopupContainer.add(purchasePopupWindow).align(Align.center);
		purchasePopupWindow.debug();
		purchasePopupContainer.debug();
		purchasePopupContainer.setVisible(false);
	}
	/**
	 * The back button empties the grid, freeing its textures, before switching to the main menu.
	 * The grid stays empty until initPane runs again.
	 */
	private void initSelectionScreenGroupMenu(){
		Gdx.app.debug(LOG_PLACE, "initSelectionScreenMenu");
		ClickListener listener = new ClickListener() { 
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );

				Gdx.app.debug(LOG_PLACE, "------------------------BACK FROM GROUP SEL");
				//go back to main menu
				Gdx.app.debug(LOG_PLACE, "tempoary set screen to main menu - now switch");
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();	
				
				clearPane();
				game.setScreen(game.mainScreen);
			}
		};
		menu.addSystemMenuButton("back", listener);	
		menu.setLevelTextVisible(false);
		menu.setMessageTextVisible(false);
	}
	
	/**
	 * Removes the buttons before disposing their textures, so no remaining actor draws a freed
	 * texture. It can be called on an already empty grid.
	 */
	public void clearPane(){
		gridTable.clear();
		for (Texture texture : paneTextures) texture.dispose();
		paneTextures.clear();
	}
	/**
	 * Rebuilds the grid from game.olh.list. Each button is 510x320 and is named after its entry,
	 * and updateButtonLockFlag finds buttons by that name. Each entry's image file is loaded as a
	 * new Texture on every call, and disposed when the grid is emptied.
	 */
	public void initPane(){
		Gdx.app.debug(LOG_PLACE, "initPane begin");
		ArrayList<ListElement> list = game.olh.list;

		if (list != null) {
			Gdx.app.debug(LOG_PLACE, "list size = "+list.size());
		} else {
			Gdx.app.debug(LOG_PLACE, "list NULL");
		}

        // Clearing first frees the textures from any earlier build, so repeated calls do not leak
        // them.
        clearPane();
        for (int idx=0; idx<list.size(); idx++){       
			final int currIdx = idx;
			
			// A new row starts at every even index, so each row holds two buttons. For example,
			// five entries give the rows (0,1), (2,3) and (4).
			if(idx%2==0){
				gridTable.row().pad(PADDING);
			}

			TextureRegion textureRegion = new TextureRegion( new Texture( Gdx.files.internal(list.get(idx).imageFilePath)));
			paneTextures.add(textureRegion.getTexture());
			TextureRegionDrawable trDrawable = new TextureRegionDrawable(textureRegion);
			CustomImageButton b = new CustomImageButton(game.skin, "ramka_niebieska", 
					new Image(trDrawable), "ramka_niebieska_lock"); 
			b.setLocked(list.get(idx).locked);
			b.setNew(list.get(idx).isNew);
			b.setCompleted(list.get(idx).isCompleted);
			// updateButtonLockFlag matches buttons to list entries by this name, so names should
			// be unique.
			b.setName(list.get(idx).name);
			
			Gdx.app.debug(LOG_PLACE, "SET W and H of BUTTON");
			b.setWidth(GROUP_SELECT_BUTTON_WIDTH);
			b.setHeight(GROUP_SELECT_BUTTON_HEIGHT);

			b.debug();

			// The cell's width and height are what the table layout applies to the button.
			gridTable.add(b).width(GROUP_SELECT_BUTTON_WIDTH).height(GROUP_SELECT_BUTTON_HEIGHT);
			// The listener is made in a separate method, so each one captures its own index.
			ClickListener buttonOnClick = createClickListenerForGroup(currIdx);

			b.addListener(buttonOnClick);
			b.debug();
        }
        
	}
	
	/**
	 * The locked flag is read when the click happens, not when the grid was built, so an entry
	 * unlocked later opens normally.
	 */
	ClickListener createClickListenerForGroup(final int currIdx) {
		return new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
				if(game.isSoundOn)game.manager.get("audio/se_button_click.mp3", Sound.class).play();		
				if(game.olh.list.get(currIdx).locked){
					Gdx.app.debug(LOG_PLACE, "group locked idx="+currIdx );
					if(game.paymentResolver.isIabAvailable()){
						Gdx.app.debug(LOG_PLACE, "IAB AVAILABLE - INIT PURCHASE");
						clickedItemIdx = currIdx; //set the clicked item
						purchasePopupContainer.setVisible(true);				
						purchasePopupContainer.invalidate();
					} else {
						Gdx.app.debug(LOG_PLACE, "IAB NOT AVAILABLE - SHOW MESSAGE");
						dialog.setCancelButtonVisible(false);
						// The grid ignores touches while the message is shown, and the OK listener
						// turns touches back on.
						gridTable.setTouchable(Touchable.disabled);

						ClickListener listener = new ClickListener() { 
							public void clicked(InputEvent event, float x, float y) {
								Gdx.app.debug(LOG_PLACE, "button click " + x + ", " + y );
								gridTable.setTouchable(Touchable.enabled);
								dialog.hide();
							}
						};
						dialog.setOKListener(listener);
						dialog.setMessage("We are sorry, but in-app purchase\n"+
								"is not available on this device.\n"+
								"Upgradeing Google Play to newest version might help.");
						dialog.toFront();
						dialog.show();	
					}
				} else {
					Gdx.app.debug(LOG_PLACE,"group NOT NOT NOT locked idx="+currIdx );
					// The loading screen is set at once. The thread only posts a runnable back, so
					// the sheet screen's initPane and the screen switch run on the rendering
					// thread, as libGDX needs for OpenGL work.
					game.setScreen(game.loadingScreen);  
					Thread t = new Thread(new Runnable() {			
						@Override
						public void run() {
							Gdx.app.debug(LOG_PLACE, "thread.....................SHEET SELECT INIT - SHEET START");
							Gdx.app.postRunnable(new Runnable(){
								@Override
								public void run() {
									//switch screen
									game.sheetSelectScreen.initPane(currIdx);
									// self is this screen. Its grid textures are freed once the
									// sheet screen has been prepared.
									self.clearPane();
									game.setScreen(game.sheetSelectScreen);

									Gdx.app.debug(LOG_PLACE, "thread.....................SHEET SELECT INIT - COMPLETED");
								}								
							}); 			
						}
					});
					t.start();					
				}
			}
		};
	}

    /**
     * For every unlocked list entry, it scans all grid children for the button with the same name
     * and unlocks it. It never locks a button, and the matching child must be a CustomImageButton.
     */
    public void updateButtonLockFlag(){
		SnapshotArray<Actor> gridTableC;
		gridTableC = gridTable.getChildren();
		for (int idx=0; idx<game.olh.list.size(); idx++){
			String name = game.olh.list.get(idx).name;
			if(!game.olh.list.get(idx).locked){
			for(int aIdx = 0; aIdx<gridTableC.size; aIdx++){
				if(gridTableC.get(aIdx).getName().contentEquals(name)){
					((CustomImageButton)gridTableC.get(aIdx)).setLocked(false);
				}
			}
		}
	}
    }

    /**
     * Checks only the entry at idx. An idx at or past the list size does nothing, while a negative
     * idx makes list.get throw.
     */
    public void updateButtonLockFlag(int idx){
		SnapshotArray<Actor> gridTableC;
		gridTableC = gridTable.getChildren();
		if(idx < game.olh.list.size()){
			String name = game.olh.list.get(idx).name;
			if(!game.olh.list.get(idx).locked){
				for(int aIdx = 0; aIdx<gridTableC.size; aIdx++){
					if(gridTableC.get(aIdx).getName().contentEquals(name)){
						Gdx.app.debug(LOG_PLACE, "updateButtonLockFlag UNLOCK button! idx ="+idx);
						((CustomImageButton)gridTableC.get(aIdx)).setLocked(false);
					}
				}
			}
		}
    }

	
		
		@Override
		public void resize(int width, int height) {
		// Passing true re-centres the stage camera on the viewport after each resize.
		stage.getViewport().update(width, height, true);
	}
	
	
	
	@Override
	public void show() {
		Gdx.app.debug(LOG_PLACE,"show");
		// The stage must be the input processor, or the grid, popup and menu buttons get no
		// touches.
		Gdx.input.setInputProcessor(stage);
		if(game.isSoundOn)game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
		game.gameState = KidsDrawLearn.GameState.GAME_NOT_STARTED;
	}
	
	@Override
	public void hide() {
	}
	
	@Override
	public void pause() {
        // Music pauses whatever the sound flag is, but resume restarts it only when sound is on.
        game.gameMusic.pause();
	}
	
	@Override
	public void resume() {
		if(game.isSoundOn){
			game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
			game.gameMusic.play();
		}
	}
	
	@Override
	public void dispose() {
        // The grid textures are freed first, then the stage with all its actors, then the menu.
        clearPane();
        stage.dispose();
        menu.dispose();
	}
	
	@Override
	public void render(float delta) {
		 // Clear the screen
	    Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// The background uses the game's 1280x800 camera, so it fills the virtual screen under the
		// stage.
		batch.begin();
			batch.setProjectionMatrix(game.camera.combined);
			batch.draw(bkgImage,0,0,KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
		batch.end();		
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
		stage.draw();
	}
}
