/*
 * Runs one sheet at a time. initNewSheet loads the sheet's picture, dots and search tree, show
 * starts the guide and lets the logic thread run, and render steps a small state machine before
 * drawing the sheet, the guide's track, the strokes, the dots, the frame and the sprite, in that
 * order. Touches reach addTouchPoint through an InputMultiplexer, and in GAME_PLAY they go on to
 * GameLogicThread through game.pointsQueue. The screen shares gameState, pointsQueue and the
 * gameLogicRun flags with that thread, and currentSpritePosition and currentPointIdx are public
 * fields that the guide's walk advances. init must run once before initNewSheet, and initNewSheet
 * must run before show.
 */
package com.renlato.kidsdrawlearn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlato.graphics.CanvasObject;
import com.renlato.graphics.DataPoint;
import com.renlato.graphics.ImageObject;
import com.renlato.graphics.SearchTree;
import com.renlato.graphics.SpriteTrackCanvasObject;
import com.renlato.utils.ListElement;

/**
 * The learning sheet. When it shows, GameLogicThread walks the guide sprite along the sheet's dots
 * (GAME_GUIDE); then the child traces them (GAME_PLAY), each touch matched by the thread through
 * the search tree, until every part is matched (GAME_OVER_SUCC) or the level's time runs out
 * (GAME_OVER_FAIL). The colouring button turns the sheet into a colouring page (GAME_COLORBOOK).
 */
public class LearningSheetScreen implements Screen {
	/**
	 * Tag for the Gdx.app.debug lines of this screen.
	 */
	private static final String LOG_PLACE = "LearningSheetScreen";

	/** Seconds the child has to trace a sheet, indexed by game.level; 0 means no time limit. */
	static final float[] PLAY_TIME_LIMIT = {0f, 40f, 30f};
	/**
	 * PENCIL_NAMES and PENCIL_COLORS are parallel arrays: the button at index i selects the colour
	 * at index i, so both must keep the same length and order. SIZE_NAMES and PEN_RADIUS are
	 * paired the same way.
	 */
	static final String[] PENCIL_NAMES = {"pencil_black", "pencil_red", "pencil_green", "pencil_blue", "pencil_orange"};
	static final Color[] PENCIL_COLORS = {new Color(0.1f, 0.1f, 0.1f, 1f), new Color(0.9f, 0.1f, 0.1f, 1f),
			new Color(0.1f, 0.7f, 0.1f, 1f), new Color(0.1f, 0.3f, 0.9f, 1f), new Color(1f, 0.55f, 0f, 1f)};
	static final String[] SIZE_NAMES = {"size_small", "size_medium", "size_large"};
	static final float[] PEN_RADIUS = {10f, 20f, 30f};
	/**
	 * Atlas region names for the guide sprite; index 0 is the one shown until a sprite button is
	 * pressed.
	 */
	static final String[] SPRITE_NAMES = {"flower", "star", "heart"};
	/**
	 * Pixels the sprite moves before its track gets a new point; SpriteTrackCanvasObject fills the
	 * gaps, so the track is drawn with a few hundred circles instead of one a frame.
	 */
	static final float TRACK_STEP = 6f;
	/**
	 * The sheet picture is stretched into this rectangle, with its lower-left corner at (100, 100)
	 * in camera space. The guide image is placed against the rectangle's lower-right corner.
	 */
	static final float CANVAS_X = 100, CANVAS_Y = 100, CANVAS_WIDTH = 1080, CANVAS_HEIGHT = 600;

	/**
	 * Built once in init and cleared and refilled for each sheet; GAME_PLAY ends when
	 * getAllMatched reports a match everywhere.
	 */
	public SearchTree searchTree;
	/**
	 * Handed to imageObject.loadDataObject for each sheet. placeSpriteAtStart reads element 0, so
	 * a sheet needs at least one dot.
	 */
	public Array<DataPoint> dataPoints;
	public int currentPointIdx;
	/**
	 * One object for the life of the screen: placeSpriteAtStart overwrites it with set instead of
	 * replacing it.
	 */
	public DataPoint currentSpritePosition;
	public SpriteObject sprite;

	KidsDrawLearn game;
	SpriteBatch batch;
	Stage stage;
	MenuObject menu;
	InputMultiplexer input;
	ImageObject imageObject;
	Texture sheetTexture;
	Texture frameTexture;
	Texture guideTexture;
	CanvasObject canvas;
	SpriteTrackCanvasObject spriteTrack;
	/** The child's strokes, in screen space with y down as CanvasObject draws them. */
	Array<DataPoint> strokePoints;
	/** Where the guide sprite has been, drawn again every frame as its track. */
	Array<DataPoint> trackPoints;
	Color penColor;
	float penRadius;
	int groupIdx;
	int sheetIdx;
	/** Seconds spent in the current game state. */
	float stateTime;
	/**
	 * Reused for every unprojection, so a touch needs no scratch vector of its own.
	 */
	Vector3 touchPoint;

	public LearningSheetScreen(KidsDrawLearn g) {
		game = g;
		batch = g.batch;
		dataPoints = new Array<DataPoint>();
		currentSpritePosition = new DataPoint(0, 0);
		strokePoints = new Array<DataPoint>();
		trackPoints = new Array<DataPoint>();
		touchPoint = new Vector3();
		// Black and the small size, the same pen that initMenu marks as chosen with
		// resetLeftMenuPositions(PENCIL_NAMES[0]).
		penColor = PENCIL_COLORS[0];
		penRadius = PEN_RADIUS[0];
	}

	public void init() {
		// This stage is built without a batch, so it draws with one of its own and not with
		// game.batch.
		stage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT));
		menu = new MenuObject(game.textureAtlas, batch, game, stage);
		frameTexture = game.manager.get("graphics/frame_toolbars.png", Texture.class);
		guideTexture = game.manager.get("graphics/guide.png", Texture.class);
		searchTree = new SearchTree(game);
		// The tree object lives as long as the screen; initNewSheet only clears it and adds each
		// sheet's dots.
		searchTree.createEmptySearchTree();
		canvas = new CanvasObject(game);
		canvas.addDrawingObject(penColor, penRadius);
		spriteTrack = new SpriteTrackCanvasObject(game);
		sprite = new SpriteObject("guide", game.textureAtlas.findRegion(SPRITE_NAMES[0]));
		sprite.setTexture(game.textureAtlas.findRegion(SPRITE_NAMES[0]));
		initMenu();
		// The stage comes first, so a touch on a menu button is consumed there and never becomes a
		// stroke point. Only touches the stage leaves unhandled reach the adapter.
		input = new InputMultiplexer(stage, new InputAdapter() {
			@Override
			public boolean touchDown(int screenX, int screenY, int pointer, int button) {
				// touchDown starts a stroke with 'S' and each drag continues it with 'N'. The
				// pointer is ignored, so every finger feeds the same stroke list.
				return addTouchPoint(screenX, screenY, 'S');
			}

			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				return addTouchPoint(screenX, screenY, 'N');
			}
		});
	}

	private void initMenu() {
		menu.addSystemMenuButton("home", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSound(KidsDrawLearn.CLICK_SOUND);
				game.setScreen(game.mainScreen);
			}
		});
		menu.addSystemMenuButton("back", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSound(KidsDrawLearn.CLICK_SOUND);
				// The sheet grid is rebuilt for this sheet's group before the switch, so back
				// returns to the group the sheet came from.
				game.sheetSelectScreen.initPane(groupIdx);
				game.setScreen(game.sheetSelectScreen);
			}
		});
		menu.addGameMenuButton("replay", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSound(KidsDrawLearn.CLICK_SOUND);
				// Replay restarts the guide from whatever state the sheet is in, including both
				// game-over states.
				startGuide();
			}
		});
		menu.addGameMenuButton("colorbook", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				playSound(KidsDrawLearn.CLICK_SOUND);
				startColorBook();
			}
		});
		for (int i = 0; i < PENCIL_NAMES.length; i++) {
			final int idx = i;
			menu.addMenuButtonColor(PENCIL_NAMES[i], new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playSound(KidsDrawLearn.CLICK_SOUND);
					// Only later strokes take the new colour, because every stored stroke point
					// keeps its own colour and render sets each one's pen again.
					penColor = PENCIL_COLORS[idx];
					canvas.addDrawingObject(penColor, penRadius);
					// The chosen pencil is marked by its position; the pencil test expects the
					// chosen one to sit further right than the black one.
					menu.resetLeftMenuPositions(PENCIL_NAMES[idx]);
				}
			}, PENCIL_COLORS[i]);
		}
		menu.resetLeftMenuPositions(PENCIL_NAMES[0]);
		for (int i = 0; i < SIZE_NAMES.length; i++) {
			final int idx = i;
			menu.addSizeMenuButton(SIZE_NAMES[i], new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playSound(KidsDrawLearn.CLICK_SOUND);
					penRadius = PEN_RADIUS[idx];
					// The radius applies to new strokes only, because stored stroke points keep
					// the radius they were drawn with.
					canvas.changePenRadius(penRadius);
					canvas.addDrawingObject(penColor, penRadius);
				}
			});
		}
		for (int i = 0; i < SPRITE_NAMES.length; i++) {
			final int idx = i;
			menu.addSpriteMenuButton(SPRITE_NAMES[i], new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					playSound(KidsDrawLearn.CLICK_SOUND);
					// Only the picture changes; render still places the sprite at
					// currentSpritePosition.
					sprite.setTexture(game.textureAtlas.findRegion(SPRITE_NAMES[idx]));
				}
			});
		}
		menu.setLevelTextVisible(true);
		menu.setMessageTextVisible(true);
	}

	/**
	 * Opens a sheet: its picture path + name + ".png", its dots from the svg beside it, the search
	 * tree filled with them and the sprite at the first dot.
	 */
	public void initNewSheet(int groupIdx, int sheetIdx, String name, String path) {
		Gdx.app.debug(LOG_PLACE, "initNewSheet " + path + name);
		this.groupIdx = groupIdx;
		this.sheetIdx = sheetIdx;
		// Each sheet loads its picture as its own Texture outside the asset manager, so the
		// previous one is disposed before it is replaced.
		if (sheetTexture != null) sheetTexture.dispose();
		sheetTexture = new Texture(Gdx.files.internal(path + name + ".png"));
		if (imageObject != null) imageObject.dispose();
		imageObject = new ImageObject(name, path, KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
		imageObject.loadDataObject(dataPoints);
		// Cleared before the new dots go in, so no dot from the previous sheet can be matched.
		searchTree.clearTree();
		searchTree.addPointsFromList(dataPoints);
		placeSpriteAtStart();
		// Strokes drawn on the previous sheet must not show on this one.
		strokePoints.clear();
	}

	private void placeSpriteAtStart() {
		currentPointIdx = 0;
		currentSpritePosition.set(dataPoints.get(0));
		// 'S' marks the position as a path start, the same mark touchDown gives a new stroke.
		currentSpritePosition.pointType = 'S';
		// With the track empty, render's next guide frame adds the current position as the track's
		// first point.
		trackPoints.clear();
	}

	/** The guide walks the sheet from its first dot; the child's strokes and matches are cleared. */
	void startGuide() {
		// animate stays off while the sprite, the queue and the matched flags are reset. It comes
		// back on only after newGame is set, so the walk restarts from a fully reset sheet.
		game.gameLogicRun.animate = false;
		// Without this reset, a finish left over from an earlier walk would move GAME_GUIDE to
		// GAME_PLAY_THRESHOLD on the first frame.
		game.isTimelineFinished = false;
		placeSpriteAtStart();
		strokePoints.clear();
		// Touches queued during an earlier play would otherwise be matched against the restarted
		// sheet.
		game.pointsQueue.clear();
		searchTree.clearTreeMatchedFlag();
		imageObject.clearMatchedFlag();
		game.gameLogicRun.newGame = true;
		game.gameLogicRun.animate = true;
		setState(KidsDrawLearn.GameState.GAME_GUIDE, "Watch the guide and remember the way!");
	}

	private void startPlay() {
		game.gameLogicRun.animate = false;
		game.pointsQueue.clear();
		// Play starts with no dot matched. The guide's last position and track stay as they are,
		// but render stops showing them once the state is GAME_PLAY.
		searchTree.clearTreeMatchedFlag();
		imageObject.clearMatchedFlag();
		strokePoints.clear();
		setState(KidsDrawLearn.GameState.GAME_PLAY, "Now trace the dots with your finger!");
	}

	/**
	 * Unlike startPlay, this keeps the matched flags. render hides the dots in this state, and
	 * addTouchPoint records strokes but queues nothing for matching.
	 */
	void startColorBook() {
		game.gameLogicRun.animate = false;
		game.pointsQueue.clear();
		strokePoints.clear();
		setState(KidsDrawLearn.GameState.GAME_COLORBOOK, "Colour the picture with the pencils.");
	}

	/**
	 * On success the sheet is marked completed, and its group too once the &= loop finds every
	 * sheet of the group completed. If any sheet is still open, the loop turns false there and the
	 * group stays open. The flags are written to the user data file at once, so the next start
	 * reads them back.
	 */
	private void gameOver(boolean success) {
		if (success) {
			playSound(KidsDrawLearn.TADA_SOUND);
			ListElement group = game.olh.list.get(groupIdx);
			group.subList.get(sheetIdx).isCompleted = true;
			boolean allCompleted = true;
			for (ListElement sheet : group.subList) {
				allCompleted &= sheet.isCompleted;
			}
			if (allCompleted) group.isCompleted = true;
			game.olh.serializeToFile();
			setState(KidsDrawLearn.GameState.GAME_OVER_SUCC, "Well done! The sheet is completed.");
		} else {
			playSound(KidsDrawLearn.FAIL_SOUND);
			setState(KidsDrawLearn.GameState.GAME_OVER_FAIL, "Time is up! Press replay to watch the guide again.");
		}
	}

	private void setState(KidsDrawLearn.GameState state, String message) {
		game.gameState = state;
		// Resetting stateTime here makes every threshold and time limit count from the moment its
		// state was entered.
		stateTime = 0;
		menu.setMessageText(message);
	}

	/**
	 * Each state waits for one condition. GAME_GUIDE waits for the walk to finish, and both
	 * threshold states wait NEW_PATH_DELAY_TIME. GAME_PLAY waits for a full match or the time
	 * limit: at game.level 1 the limit is 40, so play fails once stateTime passes 40, while at
	 * level 0 the limit is 0 and play lasts until everything is matched. Colouring, the game-over
	 * states and any other state fall to default and change only through a menu button or show.
	 */
	private void updateState(float delta) {
		stateTime += delta;
		switch (game.gameState) {
		case GAME_GUIDE:
			if (game.isTimelineFinished) setState(KidsDrawLearn.GameState.GAME_PLAY_THRESHOLD, "Get ready!");
			break;
		case GAME_PLAY_THRESHOLD:
			if (stateTime > KidsDrawLearn.NEW_PATH_DELAY_TIME) startPlay();
			break;
		case GAME_PLAY:
			// The full match is checked before the time, so a sheet completed in the frame where
			// time runs out still succeeds.
			if (searchTree.getAllMatched()) {
				setState(KidsDrawLearn.GameState.GAME_OVER_THRESHOLD, "All dots matched!");
			} else if (PLAY_TIME_LIMIT[game.level] > 0 && stateTime > PLAY_TIME_LIMIT[game.level]) {
				gameOver(false);
			}
			break;
		case GAME_OVER_THRESHOLD:
			if (stateTime > KidsDrawLearn.NEW_PATH_DELAY_TIME) gameOver(true);
			break;
		default:
			break;
		}
	}

	/**
	 * While the child draws, each position goes onto the stroke; in GAME_PLAY it is also queued, in
	 * the 1280x800 space with y up, for GameLogicThread to match.
	 */
	boolean addTouchPoint(int screenX, int screenY, char pointType) {
		if (game.gameState != KidsDrawLearn.GameState.GAME_PLAY && game.gameState != KidsDrawLearn.GameState.GAME_COLORBOOK) {
			return false;
		}
		// Unprojecting turns window pixels, with y down, into camera space, with y up.
		game.camera.unproject(touchPoint.set(screenX, screenY, 0));
		if (game.gameState == KidsDrawLearn.GameState.GAME_PLAY) {
			// A fresh Vector3 is queued because touchPoint is overwritten by the next touch.
			game.pointsQueue.push(new Vector3(touchPoint.x, touchPoint.y, 0));
		}
		// Subtracting from SCREEN_HEIGHT turns y back to y-down: with a height of 800, a touch
		// unprojected to (500, 300) is stored at (500, 500).
		strokePoints.add(new DataPoint(touchPoint.x, KidsDrawLearn.SCREEN_HEIGHT - touchPoint.y, penColor, penRadius, pointType));
		return true;
	}

	private void playSound(String name) {
		// The sound must already be loaded in the asset manager, because get is called on every
		// play.
		if (game.isSoundOn) game.manager.get(name, Sound.class).play();
	}

	private boolean isGuideShown() {
		// The threshold state is included, so the sprite and its track stay on screen during "Get
		// ready!".
		return game.gameState == KidsDrawLearn.GameState.GAME_GUIDE
				|| game.gameState == KidsDrawLearn.GameState.GAME_PLAY_THRESHOLD;
	}

	@Override
	public void render(float delta) {
		// The state steps first, so a change made in this frame is already drawn in this frame.
		updateState(delta);
		game.tweenManager.update(delta);

		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.setProjectionMatrix(game.camera.combined);
		batch.begin();
		// The sheet has its own batch pass because the guide's track is drawn next, between two
		// batch passes and outside begin and end.
		batch.draw(sheetTexture, CANVAS_X, CANVAS_Y, CANVAS_WIDTH, CANVAS_HEIGHT);
		batch.end();

		if (isGuideShown()) {
			// A point is added only after the sprite has moved TRACK_STEP or more since the last
			// one. At 6 pixels, a 600-pixel walk adds about 100 points whatever the frame rate,
			// and an empty track always takes the current position.
			DataPoint last = trackPoints.size > 0 ? trackPoints.peek() : null;
			if (last == null || last.point.dst(currentSpritePosition.point) >= TRACK_STEP) {
				trackPoints.add(new DataPoint(currentSpritePosition.point.x, currentSpritePosition.point.y,
						currentSpritePosition.pointType));
			}
			// The whole track is redrawn every frame because the screen was cleared at the start
			// of render.
			for (DataPoint p : trackPoints) {
				spriteTrack.draw(game.camera, p);
			}
		}

		batch.begin();
		for (DataPoint p : strokePoints) {
			// Each point sets the canvas pen to its own colour and radius before it is drawn, so a
			// stroke keeps its look after the pen changes.
			canvas.addDrawingObject(p.getColor(), p.getRadius());
			canvas.draw(game.camera.combined, batch, p);
		}
		// Restores the chosen pen after the loop has set the pens of the stored points.
		canvas.addDrawingObject(penColor, penRadius);
		// Drawing a stroke leaves the batch tinted with that stroke's colour, so it is reset
		// before the dots and the frame.
		batch.setColor(Color.WHITE);
		if (game.gameState != KidsDrawLearn.GameState.GAME_COLORBOOK) {
			imageObject.drawPoints(game.camera.combined, batch);
			batch.setColor(Color.WHITE);
		}
		// Drawn after the strokes and dots, so it covers them wherever they overlap.
		batch.draw(frameTexture, 0, 0, KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT);
		if (isGuideShown()) {
			sprite.setPosition(currentSpritePosition.point.x, currentSpritePosition.point.y);
			sprite.draw(batch);
			// The guide image's right edge lines up with the canvas's right edge.
			batch.draw(guideTexture, CANVAS_X + CANVAS_WIDTH - guideTexture.getWidth(), CANVAS_Y);
		}
		batch.end();

		// The stage is drawn last so the menu sits above everything else.
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
		Gdx.input.setInputProcessor(input);
		// The music is turned down while a sheet shows, and resume turns it down again.
		if (game.isSoundOn) game.gameMusic.setVolume(KidsDrawLearn.LOW_MUSIC_VOLUME);
		menu.setLevelText("Level " + (game.level + 1));
		startGuide();
		// The logic thread is let run only after startGuide has reset everything it reads.
		game.gameLogicRun.setTerminate(false);
	}

	@Override
	public void hide() {
		// Leaving the screen stops the logic thread, and show lets it run again.
		game.gameLogicRun.setTerminate(true);
	}

	@Override
	public void pause() {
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
		stage.dispose();
		menu.dispose();
	}
}
