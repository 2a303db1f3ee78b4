/*
 * Device stand-in: the EGL entry point. Robolectric never instruments javax.*, and the platform's
 * EGL is native, so this class comes before the Android jar on the test class path. Its EGL
 * answers every call with a default, and finds one config, so the app sees OpenGL ES 2.0.
 */
package javax.microedition.khronos.egl;

import com.renlato.host.GlStandIn;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = GlStandIn.egl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
