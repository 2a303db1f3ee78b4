/*
 * Device stand-in: the GL surface view. This host has no GL thread, so an event queued for it runs
 * at once on the caller's thread, which is the thread that runs the frames; this keeps pausing the
 * app deterministic.
 */
package com.renlato.host;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowImmediateGLSurfaceView extends ShadowGLSurfaceView {
	@Implementation
	protected void queueEvent(Runnable r) {
		r.run();
	}
}
