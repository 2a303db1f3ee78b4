/*
 * Device stand-in: the EGL and GL10 objects of the GPU that this host lacks, as proxies that answer
 * each call with a default. EGL finds one config; GL10 gives its version string.
 */
package com.renlato.host;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

public final class GlStandIn {
	public static final String VERSION = "OpenGL ES 2.0 (device stand-in)";

	private GlStandIn() {
	}

	public static EGL10 egl() {
		return (EGL10) Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class<?>[] {EGL10.class},
				(proxy, method, args) -> {
					if (method.getName().equals("eglChooseConfig") && args[4] != null) {
						((int[]) args[4])[0] = 1;
					}
					return defaultValue(method.getReturnType());
				});
	}

	public static GL10 gl10() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(proxy, method, args) -> method.getName().equals("glGetString") ? VERSION
						: defaultValue(method.getReturnType()));
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return Boolean.TRUE;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		return null;
	}
}
