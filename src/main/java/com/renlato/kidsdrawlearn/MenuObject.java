/*
 * Builds and holds the in-game menu overlay: one full-screen table on the shared stage with three
 * rows. The top row holds system buttons, game buttons and size buttons; the middle row holds a
 * scrollable pencil list on the left and sprite buttons on the right; the bottom row holds the
 * level and message boxes. Callers fill each region with the add methods, empty it with the clear
 * methods, and move the selection with the reset and set methods. Sprite and size buttons sit in
 * button groups that allow one checked button, while the selected pencil is shown by left padding
 * on its cell.
 */
package com.renlato.kidsdrawlearn;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.renlato.graphics.ImageCustom;
import com.renlato.graphics.PencilButton;

public class MenuObject extends Actor {
	KidsDrawLearn game;
	SpriteBatch batch;
	Stage stage;
	/**
	 * Space around each sprite button, below each pencil row and around the level label.
	 */
	private static float PADDING = 2f;
	/**
	 * Side of every square menu button, height of the top and bottom container rows, and width of
	 * the sprite column.
	 */
	private static float BUTTON_SIZE = 110f;
	private static final String LOG_PLACE = "MenuObject";
	
	Table container;
	Table bottomContainer;
	Table pencilsTableCont;
	Table systemMenuTable;
	Table gameMenuTable;
	Table levelTable;
	Table messagesTable; // bottom menu
	Table messageBottomContainer;
	
	Table pencilsTable; //left menu
	Table rightContainer;
	Table sizeTable;
	Table spritesTable;
	Label messagesTableLabel;
	Table pencilsTableExpandButtonCont;
	ButtonGroup levelsButtonGroup;
	ButtonGroup spritesButtonGroup;
	ButtonGroup toolButtonGroup;
	ButtonGroup sizeButtonGroup;
	ScrollPane pencilsScroll;	
	
	/**
	 * The game's skin must already be available, because the layout reads game.skin at once; the
	 * add methods later read regions from game.textureAtlas.
	 */
	public  MenuObject(TextureAtlas textureAtlas, SpriteBatch spriteBatch, KidsDrawLearn game, Stage stage) {	
		this.game = game;		
		this.batch = spriteBatch;
		Gdx.app.debug(LOG_PLACE, "create stage");
		Gdx.app.debug(LOG_PLACE, "create buttons list");
		this.stage = stage;
		// The layout adds the container to the stage, so the menu is on screen as soon as this
		// object exists.
		initMenuTableLayout();
		container.setFillParent(true);
	}
  
  //----------------------------- INIT GAME ------------------------------------------------

	   
	  public void initMenuTableLayout() {
		  Gdx.app.debug(LOG_PLACE, "initMenuTableLayout");
		  container = new Table();
		  bottomContainer = new Table();
		  rightContainer = new Table();
		  messageBottomContainer = new Table();
		  stage.addActor(container);
		  container.setHeight(KidsDrawLearn.SCREEN_HEIGHT);
		  container.setWidth(KidsDrawLearn.SCREEN_WIDTH);
		  container.setPosition(0,0);
		  container.setFillParent(true);
		  pencilsTableCont = new Table();
		  pencilsTableExpandButtonCont = new Table();
		  systemMenuTable = new Table();
		  gameMenuTable = new Table();
		  levelTable = new Table(game.skin);
		  messagesTable = new Table(game.skin);
		  pencilsTable = new Table();
		  sizeTable = new Table();
		  spritesTable = new Table();
		  
		  // This text stays until setMessageText replaces it.
		  messagesTableLabel = new Label("Game not started", game.skin, "yellow-normal-text");
		  // reset removes children and layout settings, so the padding, background and label are
		  // applied after it.
		  messagesTable.reset();
		  levelTable.reset();
		  messagesTable.setSkin(game.skin);
		  messagesTable.pad(5);
		  messagesTable.setBackground(game.skin.getDrawable("ramka_info"));
		  messagesTable.add(messagesTableLabel);
		  Gdx.app.debug(LOG_PLACE, "initMenuTableLayout tables created");
		  
		  // The pencil scroll and expand cells are 155 wide, and the whole left column is 159
		  // wide.
		  pencilsTable.setWidth(150);
		  pencilsTableExpandButtonCont.setWidth(150);
		  
		  // Pencil buttons go into pencilsTable, which scrolls inside this pane; horizontal
		  // scrolling is turned off further down.
		  pencilsScroll = new ScrollPane(pencilsTable);
		  
		  levelsButtonGroup = new ButtonGroup();
		  spritesButtonGroup = new ButtonGroup();
		  toolButtonGroup = new ButtonGroup();
		  sizeButtonGroup = new ButtonGroup();
		  // With both counts at 1, checking a button unchecks the previously checked one, and a
		  // click cannot leave the group with nothing checked.
		  levelsButtonGroup.setMaxCheckCount(1);
		  levelsButtonGroup.setMinCheckCount(1);
		  spritesButtonGroup.setMaxCheckCount(1);
		  spritesButtonGroup.setMinCheckCount(1);
		  toolButtonGroup.setMaxCheckCount(1);
		  toolButtonGroup.setMinCheckCount(1);
		  sizeButtonGroup.setMaxCheckCount(1);
		  sizeButtonGroup.setMinCheckCount(1);
		  
		  pencilsScroll.setSmoothScrolling(true);
		  pencilsScroll.setScrollbarsOnTop(true);
		  pencilsScroll.setFadeScrollBars(true);
		  pencilsScroll.setFlickScroll(true);
		  
		  // Left column: the scrollable pencils on top, with the expand buttons below them so they
		  // do not scroll with the pencils.
		  pencilsTableCont.row().pad(0);
		  pencilsTableCont.add(pencilsScroll).align(Align.topLeft).width(155f);
		  pencilsTableCont.row().pad(0);
		  pencilsTableCont.add(pencilsTableExpandButtonCont).align(Align.topLeft).width(155f);
		  
		  // Bottom bar row, 80 high: level box, an empty gap one button wide, then the message
		  // box.
		  messageBottomContainer.row().align(Align.bottom).height(80f);
		  messageBottomContainer.add(levelTable).align(Align.right).width(260);
		  messageBottomContainer.add().align(Align.right).width(BUTTON_SIZE);
		  // The cells in this row add up to 260 + 110 + 808 = 1178 wide.
		  messageBottomContainer.add(messagesTable).align(Align.bottomRight).width(808);
		  
		  
		  // Top row: system buttons on the left, the game menu taking the spare width in the
		  // middle, size buttons on the right.
		  container.row().height(BUTTON_SIZE).expandX();
		  container.add(systemMenuTable).align(Align.left);
		  container.add(gameMenuTable).expandX();
		  container.add(sizeTable).align(Align.right);
		  // Middle row: the empty expanding centre cell pushes the pencils to the left edge and
		  // the sprites to the right edge.
		  container.row().expand();
		  container.add(pencilsTableCont).width(159f).expandY().align(Align.topLeft);
		  container.add().expand();
		  container.add(spritesTable).width(BUTTON_SIZE).expandY().align(Align.topRight);
		  container.row().height(BUTTON_SIZE).expandX();
		  // colspan 3 lets the bottom bar span all three columns of the rows above.
		  container.add(messageBottomContainer).colspan(3);
		  
		  
		  container.debug();
		  bottomContainer.debug();
		  messageBottomContainer.debug();
		  
		  // Only vertical scrolling remains, so a long pencil list scrolls up and down.
		  pencilsScroll.setScrollingDisabled(true, false);
		  
		  gameMenuTable.align(Align.topLeft);
		  systemMenuTable.align(Align.topLeft);
	  }
	  
	  /**
	   * Touchability set on the container reaches every button held in its tables; buttons added
	   * with addMenuButtonAtPosition sit directly on the stage and are not affected.
	   */
	  public void setMenuButtonsTouchable(Touchable touchEnabled) {
		  container.setTouchable(touchEnabled);
	  }
  
	  
	/**
	 * Each sprite button gets its own row in the right column; the checked and pressed images come
	 * from the region named textureName plus "_selected".
	 */
	public void addSpriteMenuButton(String textureName, ClickListener clickListener) {
		 ImageButton enterButton = new ImageButton(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName)),
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName + "_selected")),
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName + "_selected"))
		  );
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  spritesTable.row().height(BUTTON_SIZE).width(BUTTON_SIZE);
		  spritesTable.add(enterButton).pad(PADDING);
		  spritesButtonGroup.add(enterButton);
		  spritesButtonGroup.setMaxCheckCount(1);
		  spritesButtonGroup.setMinCheckCount(1);
		  
		  if (textureName == "flower") {
			  enterButton.setChecked(true);
		  }
	}
	  
	  /**
	   * Size buttons are added side by side in a single row at the top right, with the same
	   * "_selected" images as the sprite buttons.
	   */
	  public void addSizeMenuButton(String textureName, ClickListener clickListener) {
		  
		  ImageButton enterButton = new ImageButton(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName)),
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName + "_selected")),
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName + "_selected"))
				  );
		  
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  
		  sizeTable.add(enterButton).height(BUTTON_SIZE).width(BUTTON_SIZE);
		  sizeButtonGroup.add(enterButton);	
		  sizeButtonGroup.setMaxCheckCount(1);
		  sizeButtonGroup.setMinCheckCount(1);
		  
		  if (textureName == "size_small") {
			  enterButton.setChecked(true);
		  }
	  }
	  
	  /**
	   * System buttons have a single image and no group, so they have no checked look.
	   */
	  public void addSystemMenuButton(String textureName, ClickListener clickListener) {
		  
		  ImageButton enterButton = new ImageButton(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName))
				  );
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  systemMenuTable.add(enterButton).height(BUTTON_SIZE).width(BUTTON_SIZE);
	  }
	  
	  public void addGameMenuButton(String textureName, ClickListener clickListener) {
		  
		  ImageButton enterButton = new ImageButton(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName))
				  );
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  gameMenuTable.add(enterButton).height(BUTTON_SIZE).width(BUTTON_SIZE);
	  }
	  
	  /**
	   * Puts an empty cell of width separator before the button and styles the button from the
	   * skin style named textureName. With separator 40, the row gains a 40-wide gap and then a
	   * 110-square button. The button is returned so the caller can change it later.
	   */
	  public Button addGameMenuButton(String textureName, ClickListener clickListener, int separator) {
		  
		  Button enterButton = new Button(game.skin, textureName);
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  gameMenuTable.add().width(separator).height(BUTTON_SIZE);
		  gameMenuTable.add(enterButton).height(BUTTON_SIZE).width(BUTTON_SIZE);
		  return enterButton;
	  }
	  
	  /**
	   * The button is placed directly on the stage at absolute x, y, outside the table layout, so
	   * the clear methods do not remove it.
	   */
	  public void addMenuButtonAtPosition(String textureName, float x, float y, ClickListener clickListener, boolean visible) {
		  ImageButton enterButton = new ImageButton(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName))
				  );
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  enterButton.setVisible(visible);
		  stage.addActor(enterButton);
		  enterButton.setPosition(x, y);
	  }
	  
	  /**
	   * Every pencil uses the "color" region with the given color; textureName only becomes the
	   * actor name, which resetLeftMenuPositions compares against.
	   */
	  public void addMenuButtonColor(String textureName, ClickListener clickListener, Color color) {
		  PencilButton enterButton = new PencilButton(game.textureAtlas.findRegion("color"), color);
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);

		  // One pencil per row, aligned left.
		  pencilsTable.row().padBottom(PADDING).align(Align.topLeft);
		  pencilsTable.add(enterButton).align(Align.left);		  
	  }
	  
	  
	  public void addMenuButtonColorExpand(String textureName, ClickListener clickListener) {
		  Gdx.app.debug(LOG_PLACE, "addMenuButtonColorExpand - textureNAme = " + textureName);
		  ImageCustom enterButton = new ImageCustom(
				  new TextureRegionDrawable(game.textureAtlas.findRegion(textureName))
				  );
		  enterButton.addListener(clickListener);
		  enterButton.setName(textureName);
		  
		  pencilsTableExpandButtonCont.row().padBottom(PADDING);
		  pencilsTableExpandButtonCont.add(enterButton).left();		 	  
	  }
	  

	  
	  /**
	   * A null name returns without changing the layout. The pencil whose name matches keeps left
	   * padding 0, and every other pencil gets -25, which draws it 25 units further left. For
	   * example, with three pencils and the second one selected, the paddings become -25, 0, -25.
	   */
	  public void resetLeftMenuPositions(String textureName) {
		  
		  
		  Gdx.app.debug("MenuObject", "resetLeftMenuPositions: start...");
		  if (textureName == null ) return;
		  
		  SnapshotArray<Actor> buttons = pencilsTable.getChildren();
		  
		  // the selected pencil sticks out, the others are shifted left
		  for (int i = 0; i < buttons.size; i++) {
			  if (textureName != null && buttons.get(i).getName() == textureName) {			  
				  Cell cTmp = pencilsTable.getCell(buttons.get(i));
				  if (cTmp != null) {
					  Gdx.app.debug("MenuObject", "Reset padding for selected " + buttons.get(i).getName());
					  cTmp.padLeft(0);
				  }
			  } else {
				  Cell cTmp = pencilsTable.getCell(buttons.get(i));
				  if (cTmp != null) {
					  Gdx.app.debug("MenuObject", "Reset padding for NOT selected " + buttons.get(i).getName());
					  cTmp.padLeft(-25f);
				  }
			  } // if textureName
		  }	  // for
		  
		  // Expand buttons are always reset to padding 0 and are never shifted.
		  buttons = pencilsTableExpandButtonCont.getChildren();
		  
		  for (int i = 0; i < buttons.size; i++) {
			  Cell cTmp = pencilsTableExpandButtonCont.getCell(buttons.get(i));
			  if (cTmp != null) {					  
				  cTmp.padLeft(0);
			  }
		  }
		  
		  
		  // Invalidating makes the table lay itself out again with the new padding.
		  pencilsTable.invalidate();
		  Gdx.app.debug("MenuObject", "resetLeftMenuPositions: end");
		  return;
	  }
	  
	  /**
	   * uncheckAll clears the group regardless of its minimum check count, and then the matching
	   * button is checked. If no name matches, the group is left with nothing checked. The name
	   * must not be null.
	   */
	  public void resetTopMenuPositions(String textureName) {
		  
		  spritesButtonGroup.uncheckAll();
		  setCheckedByName(spritesButtonGroup, textureName);		  
	  }
	  
	  public void resetRightMenuPositions(String textureName) {
		  sizeButtonGroup.uncheckAll();
		  setCheckedByName(sizeButtonGroup, textureName);
	  }
	  
	  /**
	   * The group's own setChecked matches text buttons by their text; these image buttons are
	   * found by name.
	   */
	  private void setCheckedByName(ButtonGroup group, String name) {
		  // Uses equals, so a null name throws; the set methods below guard against null. Every
		  // button with a matching name is checked.
		  for (Object button : group.getButtons()) {
			  if (name.equals(((Button) button).getName())) ((Button) button).setChecked(true);
		  }
	  }
	  
	  /**
	   * No uncheckAll is called here: because the group allows one checked button, checking the
	   * match unchecks the previous one. A null name leaves the selection as it is.
	   */
	  public void setSizeSelected(String sizeName) {
		  if (sizeName != null) {
			  setCheckedByName(sizeButtonGroup, sizeName);
		  }
	  }
	  
	  public void setSpriteSelected(String spriteName) {
		  if (spriteName != null) {
			  setCheckedByName(spritesButtonGroup, spriteName);
		  }
	  }
	  
	  /**
	   * A hidden table also hides its buttons, and in scene2d hidden actors do not receive
	   * touches.
	   */
	  public void setSizeGroupVisible(boolean isVisible) {
		  sizeTable.setVisible(isVisible);
	  }
	  
	  public void setSpriteGroupVisible(boolean isVisible) {
		  spritesTable.setVisible(isVisible);
	  }
	  
	  public void setColorGroupVisible(boolean isVisible) {
		  pencilsTable.setVisible(isVisible);
	  }
	  
	  public boolean getSizeGroupVisible() {
		  return sizeTable.isVisible();
	  }
	  
	  public boolean getSpriteGroupVisible() {
		  return spritesTable.isVisible();
	  }
	  
	  public boolean getColorGroupVisible() {
		  return pencilsTable.isVisible();
	  }	
	  
	  /**
	   * Has the same effect as setSpriteGroupVisible.
	   */
	  public void  setVisibilitySpritesMenu(boolean ifVisible) {
		  spritesTable.setVisible(ifVisible);
	  }
	  
	  
	  /**
	   * Both the pencils and their expand buttons are removed together.
	   */
	  public void clearPencilsMenu() {		  
		  pencilsTableExpandButtonCont.clear();
		  pencilsTable.clear();		  
		  // Top-left alignment is applied again after clearing, so a refilled pencil list
		  // still starts at the top-left.
		  pencilsTable.align(Align.topLeft);
		  pencilsTableExpandButtonCont.align(Align.topLeft);
	  }	
	  
	  public void clearSystemMenu() {		  
		  // Each clear method sets the alignment again, so a refilled table starts from the same
		  // corner.
		  systemMenuTable.clear();		 
		  systemMenuTable.align(Align.topLeft);
	  }
	  
	  public void clearGameMenu() {		  
		  gameMenuTable.clear();		 
		  gameMenuTable.align(Align.topLeft);
	  }
	  
	  public void clearSizeMenu() {		  
		  sizeTable.clear();
		  sizeTable.align(Align.topRight);
	  }
	  
	  public void clearSpritesMenu() {
		  spritesTable.clear();	
		  spritesTable.align(Align.topRight);
	  }
	  
	//-------------------------------------- SCREEN TRANSITIONS -----------------------------------------	  
	  
	  void playScreen() {
		  Gdx.app.debug(LOG_PLACE,"------------------------PLAY");
		  // Switches straight to the group select screen.
		  game.setScreen(game.groupSelectScreen);
	  }
	
	
	  public void setMessageText(String message) {
		  messagesTableLabel.setText(message);
		  // Invalidating lets the message box lay out again for the new text length.
		  messagesTable.invalidate();
	  }
	  
	  /**
	   * Because reset removes the previous label, each call replaces the level text instead of
	   * adding to it; the skin and background are applied again after the reset. The label has a
	   * preferred width of 120 and is centred.
	   */
	  public void setLevelText(String message) {
		  levelTable.reset();
		  levelTable.setSkin(game.skin);
		  levelTable.setBackground(game.skin.getDrawable("ramka_info"));		  
		  levelTable.add(message, "yellow-normal-text").prefWidth(120f).pad(PADDING).center();		 
	  }
	  
	  public void setLevelTextVisible(boolean isVisible) {
		  // Invalidating makes the table lay out again after its visibility changes.
		  levelTable.setVisible(isVisible);
		  levelTable.invalidate();
	  }
	  
	  public void setMessageTextVisible(boolean isVisible) {
		  messagesTable.setVisible(isVisible);
		  messagesTable.invalidate();
	  }
	  
	  
	  public void dispose() {	
		  
	  }
}
