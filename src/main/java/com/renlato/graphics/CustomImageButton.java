/*
 * Builds an image button as a table: a skin background with the image filling the centre. Two
 * overlay tables are drawn over the same bounds: a lock backdrop and a three-row grid of badges
 * (new, completed, lock). The overlays are never added as children. Instead, draw resizes them to
 * the button's current bounds every frame and paints them after the table. The backdrop is painted
 * only while locked. The setters toggle badge visibility, and since images start visible, every
 * badge shows until its setter hides it.
 */
package com.renlato.graphics;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CustomImageButton extends Table {

	Skin skin;
	Table additionalIconsContainer;
	Table lockedBackgroundContainer;
	
	TextureRegionDrawable emptyBackground;
	
	Image newImage;
	Image lockedImage;
	Image completedImage;
	
	boolean isLocked;
	boolean isCompleted;
	boolean isNew;
	boolean isDisabled;
	
	/**
	 * bkgStyle and lockedStyle are drawable names in the skin. The skin must also hold
	 * "new_small", "completed_small" and "lock".
	 */
	public CustomImageButton(Skin skin, String bkgStyle, Image img, String lockedStyle) {
		super(skin);
		
		setBackground(skin.getDrawable(bkgStyle));

		add(img).center().expand().fill();
		
		additionalIconsContainer = new Table();
		
		// These bounds are provisional, because draw resets them every frame once layout has sized
		// the button.
		additionalIconsContainer.setPosition(getX(), getY());
		additionalIconsContainer.setHeight(getHeight());
		additionalIconsContainer.setWidth(getWidth());
		additionalIconsContainer.pad(0);
		
		this.skin = skin;
		
		
		lockedBackgroundContainer = new Table();
		
		lockedBackgroundContainer.setPosition(getX(), getY());
		lockedBackgroundContainer.setHeight(getHeight());
		lockedBackgroundContainer.setWidth(getWidth());
		lockedBackgroundContainer.pad(0);
		lockedBackgroundContainer.setBackground(skin.getDrawable(lockedStyle));
		// The backdrop stays hidden until setLocked(true).
		lockedBackgroundContainer.setVisible(false);
		
		
		newImage = new Image(skin.getDrawable("new_small"));
		completedImage = new Image(skin.getDrawable("completed_small"));
		lockedImage = new Image(skin.getDrawable("lock"));
		

		
		// Row one has the new badge (70x88) at top-left, a growing spacer, and the completed badge
		// (70x71) at top-right. Row two centres the lock between 70-wide spacers. Row three holds
		// empty cells of row one's sizes, so the lock row stays vertically centred.
		additionalIconsContainer.row();
		additionalIconsContainer.add(newImage).width(70).height(88).left().top();
		additionalIconsContainer.add().expandX();
		additionalIconsContainer.add(completedImage).width(70).height(71).right().top();
		
		additionalIconsContainer.row();
		additionalIconsContainer.add().width(70);
		additionalIconsContainer.add(lockedImage).expand();
		additionalIconsContainer.add().width(70);
		
		
		additionalIconsContainer.row();
		additionalIconsContainer.add().width(70).height(88);
		additionalIconsContainer.add().expandX();
		additionalIconsContainer.add().width(70).height(71);
		
		additionalIconsContainer.debug();
		lockedBackgroundContainer.debug();
		debug();
		additionalIconsContainer.invalidate();
		
	}
	
	
	/**
	 * isLocked is what makes draw paint the backdrop. Visibility alone only affects the lock icon
	 * and the container's own state.
	 */
	public void setLocked(boolean lock) {
		lockedImage.setVisible(lock);
		lockedBackgroundContainer.setVisible(lock);
		additionalIconsContainer.invalidate();
		lockedBackgroundContainer.invalidate();
		isLocked = lock;
	}
	
	public void setNew(boolean n) {
		newImage.setVisible(n);
		newImage.setAlign(Align.top | Align.left);
		additionalIconsContainer.invalidate();
	}

	public void setCompleted(boolean c) {
		completedImage.setVisible(c);
		additionalIconsContainer.invalidate();
	}
	
	/**
	 * The title goes in a new row below the image, using the skin style "red-normal-text".
	 */
	public void addTitle(String title) {
		row();
		add(title,  "red-normal-text");
		additionalIconsContainer.invalidate();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		lockedBackgroundContainer.setPosition(getX(), getY());
		lockedBackgroundContainer.setHeight(getHeight());
		lockedBackgroundContainer.setWidth(getWidth());
		
		additionalIconsContainer.setPosition(getX(), getY());
		additionalIconsContainer.setHeight(getHeight());
		additionalIconsContainer.setWidth(getWidth());
		
		// The table is drawn first so the overlays paint over the image. The backdrop comes before
		// the icons so the lock icon sits on top of it.
		super.draw(batch, parentAlpha);
		
		if (isLocked) lockedBackgroundContainer.draw(batch, parentAlpha);
		
		additionalIconsContainer.draw(batch, parentAlpha);

	}
}
