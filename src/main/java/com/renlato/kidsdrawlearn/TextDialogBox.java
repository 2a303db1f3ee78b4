/*
 * Builds a message popup from scene2d tables: a hidden full-screen container holding a centred
 * dialog with a message label above a row of Cancel and OK buttons. The constructor adds the
 * container to the given stage at once, so show and hide only switch its visibility. Callers set
 * the text and attach click listeners to the buttons, and each listener passed to a setter
 * replaces the one that setter attached before.
 */
package com.renlato.kidsdrawlearn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class TextDialogBox extends Actor {
	private final static String LOG_PLACE = "MenuObject";
	private static float PADDING = 5;
	
	Stage stage;
	SpriteBatch batch;
	KidsDrawLearn game;
	Table container;
	Table dialogTable;
	Table messageTable;
	Table buttonsTable;
	TextButton okButton;
	TextButton cancelButton;
	Label messageText;
	/** The listeners last set on the buttons, which the next set replaces. */
	ClickListener okListener;
	ClickListener cancelListener;

	public TextDialogBox(final KidsDrawLearn g, final Stage stage) {
		super();
		this.game = g;
		Gdx.app.debug(LOG_PLACE, "create stage");
		Gdx.app.debug(LOG_PLACE, "create buttons list");
		this.stage = stage;
		
		// Must run after game and stage are assigned, because the layout reads game.skin and adds
		// the container to stage.
		initTableLayout();
	}
	
	/**
	 * Each call builds new widgets and adds another container to the stage, so it is meant to run
	 * once, from the constructor.
	 */
	public void initTableLayout() {
		Gdx.app.debug(LOG_PLACE, "initTableLayout");		

		// setup table size
		container = new Table();
		stage.addActor(container);
		container.setHeight(KidsDrawLearn.SCREEN_HEIGHT);
		container.setWidth(KidsDrawLearn.SCREEN_WIDTH);
		container.setPosition(0, 0);
		// Fill-parent makes the stage size the container, so the dialog table stays centred on any
		// screen size.
		container.setFillParent(true);
		container.setVisible(false);

		dialogTable = new Table();
		buttonsTable = new Table();
		messageTable = new Table();

		dialogTable.setBackground(game.skin.getDrawable("popup_tlo"));

		okButton = new TextButton("   OK   ", game.skin);
		cancelButton = new TextButton("  Cancel  ", game.skin);
		messageText = new Label("Sample text", game.skin, "yellow-normal-text");
		
		messageTable.add(messageText);
		// Cancel is added first, so it sits to the left of OK in the button row.
		buttonsTable.add(cancelButton);
		buttonsTable.add(okButton);
		
		dialogTable.row();
		dialogTable.add(messageTable);
		
		dialogTable.row();
		dialogTable.add(buttonsTable);

		container.add(dialogTable).center();

	}
	
	public void setMessage(final String newText) {
		
		messageText.setText(newText);
		
	}
	
	public void setCancelButtonVisible(final boolean visible) {
		cancelButton.setVisible(visible);
	}
	
	public void show() {
		container.setVisible(true);
	}

	public void hide() {
		container.setVisible(false);
	}
	
	public void setOKListener(final ClickListener listener) {
		
		// The old listener is removed first so one click does not run both the old and the new
		// handler.
		if(okListener!=null)
		    okButton.removeListener(okListener);
		
		okListener = listener;
		okButton.addListener(listener);
		
	}
	
	public void setCancelListener(final ClickListener listener) {
		
		if(cancelListener!=null)
			cancelButton.removeListener(cancelListener);
		
		cancelListener = listener;
		cancelButton.addListener(listener);
		
	}
	
}
