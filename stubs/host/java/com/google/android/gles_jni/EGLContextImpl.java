/*
 * Device stand-in: the platform's EGL context (EGL10.EGL_NO_CONTEXT is one). The platform's class
 * makes a native GL implementation whose class init fails on this host, so this one has none.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}

	@Override
	public GL getGL() {
		return null;
	}
}
