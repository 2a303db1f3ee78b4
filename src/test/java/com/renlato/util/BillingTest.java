/*
 * Tests the in-app purchase of locked groups, with IabHelper's static ownedSkus, setupFails and
 * queryFails setting what the store owns and whether setup or the inventory query fails. Static
 * fields outlive a single test, so storeOwnsNothing resets them before each one. purchase taps a
 * popup button, checks the started intent's request code and SKU, and answers through
 * Robolectric's shadow activity with or without purchase data. Labels are found by walking the
 * visible actor tree, so a hidden popup counts as absent.
 */
package com.renlato.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.renlato.host.Device;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	Device device;
	KidsDrawLearn game;

	@Before
	public void storeOwnsNothing() {
		IabHelper.ownedSkus.clear();
		IabHelper.setupFails = false;
		IabHelper.queryFails = false;
	}

	private void startOnTheGroups() {
		device = new Device();
		game = device.game();
		device.tap(device.actor("main_play"));
	}

	/** The visible label with that text on the screen's stage, or null. */
	private Label shownLabel(String text) {
		// Each top-level actor on the stage is searched in turn, and the first match wins.
		for (Actor actor : device.stage().getRoot().getChildren()) {
			Label label = findLabel(actor, text);
			if (label != null) return label;
		}
		return null;
	}

	private static Label findLabel(Actor actor, String text) {
		// An invisible actor hides its whole subtree from the search.
		if (!actor.isVisible()) return null;
		// The text is trimmed and matched by prefix, so "We are sorry" finds the longer dialog
		// text.
		if (actor instanceof Label && ((Label) actor).getText().toString().trim().startsWith(text)) return (Label) actor;
		if (actor instanceof com.badlogic.gdx.scenes.scene2d.Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				Label label = findLabel(child, text);
				if (label != null) return label;
			}
		}
		return null;
	}

	private void tapLabel(String text) {
		Label label = shownLabel(text);
		assertNotNull(text, label);
		device.tap(label);
	}

	private boolean buttonLocked(String name) {
		// Reads the group button's isLocked field by reflection.
		return ReflectionHelpers.getField(device.actor(name), "isLocked");
	}

	/** Taps the popup's button and answers the store's purchase activity as the test says. */
	private void purchase(String button, String expectedSku, int resultCode, String paidSku) {
		tapLabel(button);
		IntentForResult started = shadowOf(device.activity).getNextStartedActivityForResult();
		// The purchase flow must start the store activity with request code 10001.
		assertEquals(10001, started.requestCode);
		assertEquals(expectedSku, started.intent.getStringExtra(IabHelper.EXTRA_SKU));
		Intent data = new Intent();
		// Without a paid SKU the result carries no data, like a cancelled purchase. With one, it
		// carries response code 0 and a purchase JSON with that productId and purchaseState 0.
		if (paidSku != null) {
			data.putExtra(IabHelper.RESPONSE_CODE, 0);
			data.putExtra(IabHelper.RESPONSE_INAPP_PURCHASE_DATA,
					"{\"productId\":\"" + paidSku + "\",\"purchaseState\":0}");
		}
		shadowOf(device.activity).receiveResult(started.intent, resultCode, data);
		// One frame runs so the result takes effect before the test checks it.
		device.frame();
	}

	@Test
	public void aLockedGroupOpensThePurchasePopupAndCancelHidesIt() {
		startOnTheGroups();
		device.tap(device.actor("g02"));
		assertNotNull(shownLabel("Purchase Single Item"));
		assertNotNull(shownLabel("Restore Purchase"));

		tapLabel("Cancel");
		assertNull(shownLabel("Purchase Single Item"));
		// Cancel starts no store activity.
		assertNull(shadowOf(device.activity).getNextStartedActivityForResult());
		assertTrue(game.olh.list.get(1).locked);
	}

	@Test
	public void aPaidSinglePurchaseUnlocksItsGroupAndACancelledOneNothing() {
		startOnTheGroups();
		device.tap(device.actor("g02"));
		purchase("Purchase Single Item", "pid_group02", Activity.RESULT_CANCELED, null);
		// A cancelled purchase leaves both the group and its button locked.
		assertTrue(game.olh.list.get(1).locked);
		assertTrue(buttonLocked("g02"));

		device.tap(device.actor("g02"));
		purchase("Purchase Single Item", "pid_group02", Activity.RESULT_OK, "pid_group02");
		assertFalse(game.olh.list.get(1).locked);
		assertFalse(buttonLocked("g02"));
		// A single purchase unlocks only its own group.
		assertTrue(game.olh.list.get(2).locked);
		assertTrue(buttonLocked("g03"));
	}

	@Test
	public void aPaidPurchaseOfAllUnlocksEveryGroup() {
		startOnTheGroups();
		device.tap(device.actor("g03"));
		purchase("Purchase All", "pid_all_groups", Activity.RESULT_OK, "pid_all_groups");
		for (int i = 0; i < 5; i++) {
			assertFalse(game.olh.list.get(i).locked);
			// Each group's button is named after the group.
			assertFalse(buttonLocked(game.olh.list.get(i).name));
		}
	}

	@Test
	public void restoreUnlocksWhatTheStoreOwnsAndLocksTheRest() {
		startOnTheGroups();
		// The store owns group 4, while group 3 is only unlocked locally. Restore follows the
		// store, so group 3 is locked again.
		IabHelper.ownedSkus.add("pid_group04");
		game.olh.list.get(2).locked = false;
		device.tap(device.actor("g02"));
		tapLabel("Restore Purchase");

		// Group 1 stays free whatever the store owns.
		assertFalse(game.olh.list.get(0).locked);
		assertTrue(game.olh.list.get(1).locked);
		assertTrue(game.olh.list.get(2).locked);
		assertFalse(game.olh.list.get(3).locked);
		assertFalse(buttonLocked("g04"));
		assertTrue(game.olh.list.get(4).locked);
	}

	@Test
	public void withoutBillingALockedGroupShowsTheNotAvailableDialogUntilOk() {
		IabHelper.setupFails = true;
		startOnTheGroups();
		Actor grid = device.actor("g02").getParent();
		device.tap(device.actor("g02"));
		assertNull(shownLabel("Purchase Single Item"));
		assertNotNull(shownLabel("We are sorry, but in-app purchase"));
		assertNull(shownLabel("Cancel"));
		// While the dialog shows, the group grid takes no touches.
		assertEquals(Touchable.disabled, grid.getTouchable());
		TextButton ok = (TextButton) shownLabel("OK").getParent();

		tapLabel("OK");
		assertNull(shownLabel("We are sorry"));
		assertEquals(Touchable.enabled, grid.getTouchable());
		// The dialog shown again replaces its OK listener and keeps the button's own.
		device.tap(device.actor("g03"));
		tapLabel("OK");
		assertTrue(ok.getListeners().contains(ok.getClickListener(), true));
		// The OK button holds exactly two listeners: its own click listener and one OK handler.
		assertEquals(2, ok.getListeners().size);
		device.tap(device.actor("g01"));
		// The free group still opens without billing.
		assertTrue(device.runUntil(() -> game.getScreen() == game.sheetSelectScreen, 5));
	}

	@Test
	public void aFailedInventoryQueryReadsTheLockFlagsFromTheUserDataFile() {
		IabHelper.ownedSkus.add("pid_group03");
		Device first = new Device();
		// The store owns group03 on the first run, so that group is unlocked and the flag is saved
		// when the run finishes.
		assertFalse(first.game().olh.list.get(2).locked);
		first.finish();

		IabHelper.ownedSkus.clear();
		// When the query fails, the lock flags come from the file: group 0 is free and group 2
		// stays unlocked as it was saved.
		IabHelper.queryFails = true;
		game = new Device().game();
		assertFalse(game.olh.list.get(0).locked);
		assertTrue(game.olh.list.get(1).locked);
		assertFalse(game.olh.list.get(2).locked);
		assertTrue(game.olh.list.get(3).locked);
	}
}
