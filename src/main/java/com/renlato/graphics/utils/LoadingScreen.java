/*
 * Draws a black screen with a centred, triple-size "Loading..." label on a stage that shares the
 * game's sprite batch, and pauses or resumes the game music along with the app. init() must run
 * before render, resize or dispose, because each of them uses the stage it creates. show and hide
 * do nothing, so the stage is the only state the screen keeps.
 */
package com.renlato.graphics.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

/**
 * Shown while the group and sheet screens are prepared. init() runs before game.skin exists, so
 * the text uses libGDX's built-in font.
 */
public class LoadingScreen implements Screen {
	KidsDrawLearn game;
	Stage stage;

	public LoadingScreen(KidsDrawLearn g) {
		game = g;
	}

	public void init() {
		// The ExtendViewport keeps the game's logical size and extends it to fill other aspect
		// ratios. Passing game.batch makes the stage draw with the shared batch instead of making
		// one of its own.
		stage = new Stage(new ExtendViewport(KidsDrawLearn.SCREEN_WIDTH, KidsDrawLearn.SCREEN_HEIGHT), game.batch);
		Label label = new Label("Loading...", new Label.LabelStyle(new BitmapFont(), Color.WHITE));
		label.setFontScale(3f);
		label.setName("loading");
		Table container = new Table();
		container.setFillParent(true);
		container.add(label).center();
		stage.addActor(container);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Passing true re-centres the camera on the new viewport, so the label stays in the middle
		// after a resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
		game.gameMusic.pause();
	}

	@Override
	public void resume() {
		// Music restarts only when sound is on, while pause stops it either way.
		if (game.isSoundOn) game.gameMusic.play();
	}

	@Override
	public void dispose() {
		stage.dispose();
	}
}
