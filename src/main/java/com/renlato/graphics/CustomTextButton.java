/*
 * Makes a table act as a text button: a skin background, a label in the given style filling the
 * centred cell, and the click listener on the whole table, so the entire background takes clicks.
 */
package com.renlato.graphics;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class CustomTextButton extends Table { 
	
	
	public CustomTextButton(Skin skin, String bkgName, String textStyle, String name, ClickListener click) {
		super(skin);
		Label label = new Label(name, skin, textStyle);
		
		setBackground(skin.getDrawable(bkgName));
		add(label).center().expand().fill().align(Align.center);
		
		addListener(click);
	}
}
