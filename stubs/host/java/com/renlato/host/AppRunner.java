/*
 * The start command (see README): runs MainActivity on the device stand-in until the main menu
 * shows, then the steps given in -Dsteps, one by one with frames between, and after each prints
 * what the screen shows. Steps, separated by ';', in pixels of the 1280x800 display with y down:
 *   tap X,Y          drag X,Y X,Y ...          wait SECONDS          restart
 * (restart ends the activity as the system does and starts it again, keeping its stored data).
 */
package com.renlato.host;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renlato.graphics.CustomImageButton;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppRunner {
	@Test
	public void run() throws Exception {
		Device device = new Device();
		report(device, "start");
		String steps = System.getProperty("steps", "");
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty() || step.equals("${steps}")) continue;
			String[] words = step.split("\\s+");
			switch (words[0]) {
			case "tap":
				float[] p = point(words[1]);
				device.tap(p[0], p[1]);
				break;
			case "drag":
				float[][] points = new float[words.length - 1][];
				for (int i = 1; i < words.length; i++) {
					points[i - 1] = point(words[i]);
				}
				device.drag(points);
				break;
			case "wait":
				device.runFor(Float.parseFloat(words[1]));
				break;
			case "restart":
				device.finish();
				device = new Device();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
			}
			device.frame();
			report(device, step);
			if (device.activity.isFinishing()) {
				System.out.println("the activity has finished");
				return;
			}
		}
	}

	private static float[] point(String xy) {
		String[] parts = xy.split(",");
		return new float[] {Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
	}

	private static void report(Device device, String step) {
		KidsDrawLearn game = device.game();
		Screen screen = game.getScreen();
		StringBuilder out = new StringBuilder();
		out.append("== ").append(step).append('\n');
		out.append(String.format(Locale.ROOT, "screen: %s  state: %s  level: %d  sound: %s%n",
				screen.getClass().getSimpleName(), game.gameState, game.level, game.isSoundOn ? "on" : "off"));
		Stage stage = device.stage();
		if (stage != null) {
			for (Actor actor : stage.getActors()) {
				describe(actor, out);
			}
		}
		System.out.print(out);
	}

	/** The lock, new and completed badges that a group or sheet button shows. */
	private static String badges(Actor actor) {
		if (!(actor instanceof CustomImageButton)) return "";
		StringBuilder shown = new StringBuilder();
		if (ReflectionHelpers.<Boolean>getField(actor, "isLocked")) shown.append(" locked");
		if (ReflectionHelpers.<Actor>getField(actor, "newImage").isVisible()) shown.append(" new");
		if (ReflectionHelpers.<Actor>getField(actor, "completedImage").isVisible()) shown.append(" completed");
		return shown.length() == 0 ? "" : " [" + shown.substring(1) + "]";
	}

	/** Prints each visible label's text and each visible named actor, with their rectangles. */
	private static void describe(Actor actor, StringBuilder out) {
		if (!actor.isVisible()) return;
		Vector2 corner = actor.localToStageCoordinates(new Vector2(0, 0));
		boolean onScreen = corner.x < KidsDrawLearn.SCREEN_WIDTH && corner.y < KidsDrawLearn.SCREEN_HEIGHT
				&& corner.x + actor.getWidth() > 0 && corner.y + actor.getHeight() > 0;
		String rectangle = String.format(Locale.ROOT, "x=%.0f y=%.0f w=%.0f h=%.0f", corner.x,
				KidsDrawLearn.SCREEN_HEIGHT - corner.y - actor.getHeight(), actor.getWidth(), actor.getHeight());
		if (onScreen && actor instanceof Label && ((Label) actor).getText().length() > 0) {
			out.append("  text \"").append(((Label) actor).getText().toString().replace("\n", "\\n")).append("\" ")
					.append(rectangle).append('\n');
		}
		if (onScreen && actor.getName() != null) {
			out.append("  ").append(actor.getName()).append(" (").append(actor.getClass().getSimpleName()).append(") ")
					.append(rectangle).append(badges(actor)).append('\n');
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				describe(child, out);
			}
		}
	}
}
