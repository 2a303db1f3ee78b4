/*
 * Checks the app's menus end to end through the Device harness: what start builds, moving between
 * the main, group, sheet, learning and options screens, and the options' level, sound and trash
 * buttons. It also checks how completed flags persist between runs and what pause and resume do to
 * the music. savedUserData reads the user data file into a fresh ObjectListHelper as a later start
 * would, and the learning-sheet tests use it too.
 */
package com.renlato.kidsdrawlearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.renlato.host.Device;
import com.renlato.utils.ObjectListHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	/** The user data as the next start would read it from the file. */
	static ObjectListHelper savedUserData() {
		ObjectListHelper saved = new ObjectListHelper();
		// The file's flags are read onto the list that initGroupList builds, so initGroupList runs
		// first.
		saved.initGroupList();
		saved.unserializeFromFile();
		return saved;
	}

	@Test
	public void startReachesTheMainMenuWithEveryScreenBuilt() {
		Device device = new Device();
		KidsDrawLearn game = device.game();

		assertSame(game.mainScreen, game.getScreen());
		assertNotNull(game.groupSelectScreen);
		assertNotNull(game.sheetSelectScreen);
		assertNotNull(game.learningScreen);
		assertNotNull(game.optionsScreen);
		assertNotNull(game.loadingScreen);
		assertTrue(game.gameMusic.isPlaying());
		assertTrue(game.gameMusic.isLooping());
		// Start leaves the user data directory on external storage.
		assertTrue(Gdx.files.external(KidsDrawLearn.USER_DATA_FILEPATH).isDirectory());
		assertTrue(game.paymentResolver.isIabAvailable());
		// A first start has five groups, and only the first is open without a purchase.
		assertEquals(5, game.olh.list.size());
		assertFalse(game.olh.list.get(0).locked);
		for (int i = 1; i < 5; i++) {
			assertTrue(game.olh.list.get(i).locked);
		}
		// The logic thread runs from start, not only while a sheet is shown.
		assertTrue(game.gameLogicRun.isAlive());
	}

	@Test
	public void playOptionsAndExit() {
		Device device = new Device();
		KidsDrawLearn game = device.game();

		device.tap(device.actor("main_play"));
		assertSame(game.groupSelectScreen, game.getScreen());
		assertEquals(5, game.groupSelectScreen.gridTable.getChildren().size);

		device.tap(device.actor("back"));
		assertSame(game.mainScreen, game.getScreen());
		// Back empties the group grid, and the next visit builds it again.
		assertEquals(0, game.groupSelectScreen.gridTable.getChildren().size);

		device.tap(device.actor("options"));
		assertSame(game.optionsScreen, game.getScreen());

		device.tap(device.actor("back"));
		device.tap(device.actor("exit"));
		// Exit finishes the host activity.
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void optionsSetTheLevelAndSoundAndTrashWipesTheCompletedFlags() {
		Device device = new Device();
		KidsDrawLearn game = device.game();
		// The flags are set in memory first, so the trash's wipe can be seen both in memory and in
		// the file.
		game.olh.list.get(0).subList.get(0).isCompleted = true;
		game.olh.list.get(2).isCompleted = true;
		device.tap(device.actor("options"));
		Table help = game.optionsScreen.helpContainer;

		device.tap(device.actor("level3"));
		assertEquals(2, game.level);
		// Each level button also replaces the help text with that level's description.
		assertTrue(((Label) help.getCells().first().getActor()).getText().toString().contains("Fast guide motion"));
		device.tap(device.actor("level2"));
		assertEquals(1, game.level);
		assertTrue(((Label) help.getCells().first().getActor()).getText().toString().contains("Time limited"));

		device.tap(device.actor("sound_off"));
		assertFalse(game.isSoundOn);
		assertFalse(game.gameMusic.isPlaying());
		assertTrue(((Label) help.getCells().first().getActor()).getText().toString().contains("Sound is OFF"));
		device.tap(device.actor("sound_on"));
		assertTrue(game.isSoundOn);
		assertTrue(game.gameMusic.isPlaying());

		device.tap(device.actor("trash"));
		assertTrue(((Label) help.getCells().first().getActor()).getText().toString().contains("REMOVED"));
		assertFalse(game.olh.list.get(0).subList.get(0).isCompleted);
		assertFalse(game.olh.list.get(2).isCompleted);
		ObjectListHelper saved = savedUserData();
		// Reading the file overwrites a flag set in memory, which shows the file now holds it as
		// not completed.
		saved.list.get(0).subList.get(0).isCompleted = true;
		saved.unserializeFromFile();
		assertFalse(saved.list.get(0).subList.get(0).isCompleted);
	}

	@Test
	public void aGroupOpensItsSheetsAndASheetTheLearningScreenWithBackAndHome() {
		Device device = new Device();
		KidsDrawLearn game = device.game();
		device.tap(device.actor("main_play"));

		device.tap(device.actor("g01"));
		assertTrue(device.runUntil(() -> game.getScreen() == game.sheetSelectScreen, 5));
		assertEquals(14, game.sheetSelectScreen.gridTable.getChildren().size);
		// Going back and in again builds both grids anew and disposes the old grids' textures.
		int textures = Texture.getNumManagedTextures();
		device.tap(device.actor("back"));
		device.tap(device.actor("g01"));
		assertTrue(device.runUntil(() -> game.getScreen() == game.sheetSelectScreen, 5));
		// The texture count is the same after the grids were rebuilt.
		assertEquals(textures, Texture.getNumManagedTextures());

		device.tap(device.actor("02"));
		assertTrue(device.runUntil(() -> game.getScreen() == game.learningScreen, 5));
		assertEquals(KidsDrawLearn.GameState.GAME_GUIDE, game.gameState);
		assertTrue(game.learningScreen.dataPoints.size > 2);
		assertEquals(game.learningScreen.dataPoints.first().point, game.learningScreen.currentSpritePosition.point);

		device.tap(device.actor("back"));
		assertSame(game.sheetSelectScreen, game.getScreen());
		assertEquals(14, game.sheetSelectScreen.gridTable.getChildren().size);
		// Back from the sheet leaves gameState at GAME_NOT_STARTED.
		assertEquals(KidsDrawLearn.GameState.GAME_NOT_STARTED, game.gameState);

		device.tap(device.actor("home"));
		assertSame(game.mainScreen, game.getScreen());
	}

	@Test
	public void completedFlagsWrittenAtTheEndAreReadBackOnTheNextStart() {
		Device first = new Device();
		first.game().olh.list.get(0).subList.get(0).isCompleted = true;
		// Index 17 needs group 3 to have at least eighteen sheets.
		first.game().olh.list.get(3).subList.get(17).isCompleted = true;
		first.game().olh.list.get(1).isCompleted = true;
		// Finishing the first device writes the flags that the next start reads.
		first.finish();

		ObjectListHelper next = new Device().game().olh;
		assertTrue(next.list.get(0).subList.get(0).isCompleted);
		assertTrue(next.list.get(3).subList.get(17).isCompleted);
		assertTrue(next.list.get(1).isCompleted);
		// Flags never set stay false; group 0 was never marked, even though one of its sheets is
		// completed.
		assertFalse(next.list.get(0).subList.get(1).isCompleted);
		assertFalse(next.list.get(0).isCompleted);
	}

	@Test
	public void pauseAndResumeStopAndStartTheMusic() {
		Device device = new Device();
		KidsDrawLearn game = device.game();

		device.controller.pause();
		assertFalse(game.gameMusic.isPlaying());
		device.controller.resume();
		// The music is checked one frame after resume.
		device.frame();
		assertTrue(game.gameMusic.isPlaying());
	}
}
