/*
 * Device stand-in: the phone that runs the app. Robolectric starts MainActivity but never makes a
 * GL surface, so this class plays the GL thread: it creates and sizes the surface (which runs the
 * game's create()), draws frames, and turns taps and drags, in pixels of the 1280x800 display with
 * y down, into the view's touch events. It also ends the activity as the system does.
 */
package com.renlato.host;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renlato.kidsdrawlearn.KidsDrawLearn;
import com.renlato.kidsdrawlearn.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

public class Device {
	public static final int WIDTH = 1280;
	public static final int HEIGHT = 800;
	/** Real time between frames, as a device at about 60 frames a second. */
	public static final long FRAME_MILLIS = 16;

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final AndroidGraphics graphics;
	final GL10 gl = GlStandIn.gl10();

	/** Starts MainActivity and runs frames until the splash screen has loaded the main menu. */
	public Device() {
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		graphics.onSurfaceCreated(gl, null);
		graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
		if (!runUntil(() -> game().getScreen() != null && game().getScreen() == game().mainScreen, 60)) {
			throw new IllegalStateException("the main menu did not show");
		}
		frame();
	}

	public KidsDrawLearn game() {
		return (KidsDrawLearn) activity.getApplicationListener();
	}

	/** One frame: the GL thread's draw, then the main thread's pending messages. */
	public void frame() {
		graphics.onDrawFrame(gl);
		ShadowLooper.idleMainLooper();
		try {
			Thread.sleep(FRAME_MILLIS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public void runFor(float seconds) {
		long end = System.nanoTime() + (long) (seconds * 1e9);
		while (System.nanoTime() < end) {
			frame();
		}
	}

	/** Runs frames until the condition holds or the time is up; tells which. */
	public boolean runUntil(BooleanSupplier condition, float timeoutSeconds) {
		long end = System.nanoTime() + (long) (timeoutSeconds * 1e9);
		while (!condition.getAsBoolean()) {
			if (System.nanoTime() > end) return false;
			frame();
		}
		return true;
	}

	/** The stage of the screen that shows now. */
	public Stage stage() {
		Screen screen = game().getScreen();
		for (Field field : screen.getClass().getDeclaredFields()) {
			if (Stage.class.isAssignableFrom(field.getType())) {
				field.setAccessible(true);
				try {
					return (Stage) field.get(screen);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return null;
	}

	/** The actor of that name on the stage that shows now, or null. */
	public <T extends Actor> T actor(String name) {
		return stage().getRoot().findActor(name);
	}

	/** A tap on the middle of the actor. */
	public void tap(Actor actor) {
		Vector2 middle = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		Vector2 screen = actor.getStage().stageToScreenCoordinates(middle);
		tap(screen.x, screen.y);
	}

	public void tap(float x, float y) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, x, y);
		touch(down, MotionEvent.ACTION_UP, x, y);
	}

	/** A finger put down on the first point, moved through the others and lifted at the last. */
	public void drag(float[][] points) {
		long down = SystemClock.uptimeMillis();
		touch(down, MotionEvent.ACTION_DOWN, points[0][0], points[0][1]);
		for (int i = 1; i < points.length; i++) {
			touch(down, MotionEvent.ACTION_MOVE, points[i][0], points[i][1]);
		}
		touch(down, MotionEvent.ACTION_UP, points[points.length - 1][0], points[points.length - 1][1]);
	}

	private void touch(long downTime, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(event);
		event.recycle();
		frame();
		frame();
	}

	/**
	 * Ends the activity as the system does after finish(): pause, then destroy, which waits for the
	 * GL thread's next frame, so frames run from a second thread meanwhile.
	 */
	public void finish() {
		if (!activity.isFinishing()) activity.finish();
		AtomicBoolean done = new AtomicBoolean();
		Thread glThread = new Thread(() -> {
			while (!done.get()) {
				graphics.onDrawFrame(gl);
				try {
					Thread.sleep(FRAME_MILLIS);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		glThread.start();
		controller.pause().stop().destroy();
		done.set(true);
		try {
			glThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
