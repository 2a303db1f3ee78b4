/*
 * Drives the real app under Robolectric through a Device harness: taps open the first sheet of the
 * first group, frames run until the guide hands over to play, and drags feed touches. The tests
 * then check the screen's states, the matched flags of the dots, the saved user data, the pen and
 * the sprite. The last two tests skip the screens and build a SearchTree over a row of dots to
 * call markMatched on directly.
 */
package com.renlato.kidsdrawlearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.renlato.graphics.DataPoint;
import com.renlato.graphics.SearchTree;
import com.renlato.host.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearningSheetTest {
	Device device;
	KidsDrawLearn game;
	LearningSheetScreen sheet;

	/** Starts the app and opens the first sheet of the first group, as a child would. */
	private void openFirstSheet() {
		device = new Device();
		game = device.game();
		sheet = game.learningScreen;
		device.tap(device.actor("main_play"));
		device.tap(device.actor("g01"));
		// Opening a group does not switch screens at once, so frames run until the sheet screen
		// shows or the limit passes.
		assertTrue(device.runUntil(() -> game.getScreen() == game.sheetSelectScreen, 5));
		device.tap(device.actor("01"));
		assertTrue(device.runUntil(() -> game.getScreen() == sheet, 5));
	}

	private void watchTheGuide() {
		// The guide's whole walk plus the threshold delay must fit within this limit.
		assertTrue(device.runUntil(() -> game.gameState == KidsDrawLearn.GameState.GAME_PLAY, 30));
	}

	/** The sheet's own dots, one drag per path, in screen pixels with y down. */
	private void traceTheDots() {
		List<float[]> stroke = new ArrayList<float[]>();
		Array<DataPoint> dots = sheet.dataPoints;
		for (int i = 0; i < dots.size; i++) {
			// Dots are in camera space with y up, and a drag takes screen pixels with y down: with
			// a height of 800, a dot at y 300 becomes 500.
			stroke.add(new float[] {dots.get(i).point.x, KidsDrawLearn.SCREEN_HEIGHT - dots.get(i).point.y});
			// A drag ends at the last dot or just before a dot that starts a new path, so each
			// path is one drag; the first sheet's two paths make two drags.
			if (i + 1 == dots.size || dots.get(i + 1).isFirstOnPath()) {
				device.drag(stroke.toArray(new float[0][]));
				stroke.clear();
			}
		}
	}

	private int matchedDots() {
		int matched = 0;
		for (DataPoint dot : sheet.dataPoints) {
			// A dot counts whether it got the full match or only the yellow near-match that the
			// level test expects at 28 pixels.
			if (dot.getMatched() || dot.getMatchedYellow()) matched++;
		}
		return matched;
	}

	@Test
	public void theGuideWalksToTheLastPointWithAHopAtEachPathStartThenThePlayBegins() {
		openFirstSheet();
		assertEquals(KidsDrawLearn.GameState.GAME_GUIDE, game.gameState);
		int pathStarts = 0;
		for (DataPoint dot : sheet.dataPoints) {
			if (dot.isFirstOnPath()) pathStarts++;
		}
		// The first sheet has exactly two paths, and the hop count below is checked against that
		// number.
		assertEquals(2, pathStarts);

		int hops = 0;
		boolean hopping = false;
		while (game.gameState == KidsDrawLearn.GameState.GAME_GUIDE) {
			device.frame();
			// A hop is the sprite's x-scale rising above 1.2. Only the rising edge is counted, so
			// a hop that lasts several frames counts once.
			boolean up = sheet.sprite.getScaleX() > 1.2f;
			if (up && !hopping) hops++;
			hopping = up;
		}
		assertEquals(pathStarts, hops);
		assertEquals(sheet.dataPoints.size - 1, sheet.currentPointIdx);
		assertEquals(sheet.dataPoints.peek().point, sheet.currentSpritePosition.point);
		// TRACK_STEP adds track points between the dots, so the track ends up longer than the list
		// of dots.
		assertTrue(sheet.trackPoints.size > sheet.dataPoints.size);

		watchTheGuide();
		// startPlay switched the walk off, and the guide matched nothing.
		assertFalse(game.gameLogicRun.animate);
		assertEquals(0, matchedDots());
	}

	@Test
	public void tracingTheSheetsDotsCompletesItAndTheGuideCanBeReplayed() {
		openFirstSheet();
		watchTheGuide();

		traceTheDots();
		// Success follows the full match only after the threshold delay, so a few more frames must
		// run.
		assertTrue(device.runUntil(() -> game.gameState == KidsDrawLearn.GameState.GAME_OVER_SUCC, 3));
		assertTrue(game.olh.list.get(0).subList.get(0).isCompleted);
		// Only one sheet of group 0 is completed, so the group stays open.
		assertFalse(game.olh.list.get(0).isCompleted);
		// Reading the file back shows that serializeToFile ran when the sheet succeeded.
		assertTrue(MenuJobsTest.savedUserData().list.get(0).subList.get(0).isCompleted);

		device.tap(device.actor("replay"));
		assertEquals(KidsDrawLearn.GameState.GAME_GUIDE, game.gameState);
		assertEquals(0, matchedDots());
		assertTrue(game.gameLogicRun.animate);
	}

	@Test
	public void touchesFarFromThePathNeverCompleteIt() {
		openFirstSheet();
		watchTheGuide();

		// A closed loop near the canvas edges, from (150, 150) to (1150, 750) in screen pixels,
		// far from the sheet's dots.
		device.drag(new float[][] {{150, 150}, {640, 150}, {1150, 150}, {1150, 750}, {640, 750}, {150, 750}, {150, 150}});
		device.runFor(2);
		assertEquals(KidsDrawLearn.GameState.GAME_PLAY, game.gameState);
		assertEquals(0, matchedDots());
		assertFalse(sheet.searchTree.getAllMatched());
	}

	/** game.level 1 is the options' second level button. */
	@Test
	public void theTimeLimitOfLevelOneEndsInFailure() {
		device = new Device();
		game = device.game();
		device.tap(device.actor("options"));
		device.tap(device.actor("level2"));
		device.tap(device.actor("back"));
		device.tap(device.actor("main_play"));
		device.tap(device.actor("g01"));
		assertTrue(device.runUntil(() -> game.getScreen() == game.sheetSelectScreen, 5));
		device.tap(device.actor("01"));
		sheet = game.learningScreen;
		watchTheGuide();

		// PLAY_TIME_LIMIT[1] - 2 is 38, so play must still be running; the failure must then come
		// within 5 more.
		device.runFor(LearningSheetScreen.PLAY_TIME_LIMIT[1] - 2);
		assertEquals(KidsDrawLearn.GameState.GAME_PLAY, game.gameState);
		assertTrue(device.runUntil(() -> game.gameState == KidsDrawLearn.GameState.GAME_OVER_FAIL, 5));
		// A failed sheet writes no completed flag.
		assertFalse(game.olh.list.get(0).subList.get(0).isCompleted);

		device.tap(device.actor("replay"));
		assertEquals(KidsDrawLearn.GameState.GAME_GUIDE, game.gameState);
	}

	@Test
	public void theChosenPencilSizeAndSpriteAreUsed() {
		openFirstSheet();
		device.tap(device.actor("colorbook"));
		device.tap(device.actor("pencil_red"));
		device.tap(device.actor("size_large"));
		assertTrue(device.actor("pencil_red").getX() > device.actor("pencil_black").getX());

		final List<float[]> stamps = new ArrayList<float[]>();
		final List<Color> stampColors = new ArrayList<Color>();
		// Swaps in a batch that records every square draw whose side is the large radius, 30,
		// keeping its centre and the batch colour at that moment. render reads the batch field, so
		// stroke points go through this batch.
		sheet.batch = new SpriteBatch() {
			@Override
			public void draw(Texture texture, float x, float y, float width, float height) {
				if (width == LearningSheetScreen.PEN_RADIUS[2] && height == width) {
					stamps.add(new float[] {x + width / 2, y + height / 2});
					stampColors.add(getColor().cpy());
				}
				super.draw(texture, x, y, width, height);
			}
		};
		// A tap in colouring mode draws a stamp centred on the tap's own screen pixels.
		device.tap(500, 400);
		assertFalse(stamps.isEmpty());
		for (int i = 0; i < stamps.size(); i++) {
			assertEquals(500, stamps.get(i)[0], 0.5f);
			assertEquals(400, stamps.get(i)[1], 0.5f);
			assertEquals(LearningSheetScreen.PENCIL_COLORS[1], stampColors.get(i));
		}

		device.drag(new float[][] {{400, 500}, {500, 520}, {600, 540}});
		// The earlier tap left one point and the three-point drag adds three. Index 1 is the
		// drag's first point, marked 'S' by touchDown, and index 2 is its first dragged point.
		assertEquals(4, sheet.strokePoints.size);
		for (DataPoint p : sheet.strokePoints) {
			assertSame(LearningSheetScreen.PENCIL_COLORS[1], p.getColor());
			assertEquals(LearningSheetScreen.PEN_RADIUS[2], p.getRadius(), 0);
		}
		assertEquals('S', sheet.strokePoints.get(1).pointType);
		assertEquals('N', sheet.strokePoints.get(2).pointType);

		device.tap(device.actor("star"));
		TextureRegion star = game.textureAtlas.findRegion("star");
		// The sprite now uses the star's atlas region.
		assertEquals(star.getRegionX(), sheet.sprite.getRegionX());
		assertEquals(star.getRegionY(), sheet.sprite.getRegionY());
	}

	@Test
	public void colouringMatchesNothing() {
		openFirstSheet();
		device.tap(device.actor("colorbook"));
		assertEquals(KidsDrawLearn.GameState.GAME_COLORBOOK, game.gameState);
		traceTheDots();
		device.runFor(1);
		assertEquals(KidsDrawLearn.GameState.GAME_COLORBOOK, game.gameState);
		assertEquals(0, matchedDots());
		// Colouring records strokes for every dot traced but queues nothing, so no dot is matched.
		assertTrue(sheet.strokePoints.size >= sheet.dataPoints.size);
	}

	/** A search tree over a row of dots, as the learning screen fills it for a sheet. */
	private SearchTree treeOfARow(Array<DataPoint> dots, int fromX, int toX, int stepX, int y) {
		// Dots every stepX pixels from fromX to toX inclusive: 300 to 980 by 85 gives nine dots,
		// at 300, 385 and so on up to 980.
		for (int x = fromX; x <= toX; x += stepX) {
			dots.add(new DataPoint(x, y));
		}
		SearchTree tree = new SearchTree(game);
		tree.createEmptySearchTree();
		tree.addPointsFromList(dots);
		// Every dot starts unmatched.
		tree.clearTreeMatchedFlag();
		return tree;
	}

	@Test
	public void theLevelSetsHowCloseATouchMustBeToMatchADot() {
		device = new Device();
		game = device.game();
		Array<DataPoint> dots = new Array<DataPoint>();
		SearchTree tree = treeOfARow(dots, 300, 980, 85, 500);

		game.level = 2;
		for (DataPoint dot : dots) {
			// Each touch is 28 pixels above its dot: at level 2 this reaches only the yellow
			// near-match.
			tree.markMatched(dot.point.x, dot.point.y + 28, dots, game);
		}
		for (DataPoint dot : dots) {
			assertTrue(dot.getMatchedYellow() && !dot.getMatched());
		}

		game.level = 0;
		for (DataPoint dot : dots) {
			// At level 0 the same 28 pixels give the full match, and the full match also clears
			// the yellow flag.
			tree.markMatched(dot.point.x, dot.point.y + 28, dots, game);
		}
		for (DataPoint dot : dots) {
			assertTrue(dot.getMatched() && !dot.getMatchedYellow());
		}
		assertTrue(tree.getAllMatched());
	}

	/** Dots in one corner leave the other quarters of the tree empty, and empty parts count as matched. */
	@Test
	public void dotsInOneCornerAreAllMatchedOnceEachIsTouched() {
		game = new Device().game();
		Array<DataPoint> dots = new Array<DataPoint>();
		// Four dots, at x 120, 160, 200 and 240, all on y 150.
		SearchTree tree = treeOfARow(dots, 120, 240, 40, 150);

		for (DataPoint dot : dots) {
			tree.markMatched(dot.point.x, dot.point.y, dots, game);
		}
		assertTrue(tree.getAllMatched());
	}
}
