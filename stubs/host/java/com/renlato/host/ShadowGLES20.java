/*
 * Device stand-in: the GPU. Robolectric has no OpenGL ES, and its un-shadowed GLES20 natives answer
 * 0, null or false. This shadow answers what libGDX checks so that shaders, textures, meshes and
 * frame buffers are made: shaders compile and programs link, objects get non-zero ids, strings
 * and info logs are given and frame buffers are complete. Nothing is drawn.
 */
package com.renlato.host;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.IntBuffer;

/**
 * Stands in for Android's GLES20 so libGDX can make shaders, textures, meshes and frame buffers:
 * shader and program queries give GL_TRUE for compile and link status but 0 for any other
 * parameter, where a real driver reports the program's actual values.
 */
@Implements(GLES20.class)
public class ShadowGLES20 {
	private static int lastId;

	private static int status(int pname) {
		return pname == GLES20.GL_COMPILE_STATUS || pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0;
	}

	private static void generate(int n, int[] ids, int offset) {
		for (int i = 0; i < n; i++) {
			ids[offset + i] = ++lastId;
		}
	}

	private static void generate(int n, IntBuffer ids) {
		for (int i = 0; i < n; i++) {
			ids.put(ids.position() + i, ++lastId);
		}
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
		params[offset] = status(pname);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), status(pname));
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return "";
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return "";
	}

	@Implementation
	protected static int glCreateShader(int type) {
		return ++lastId;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++lastId;
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		generate(n, textures, offset);
	}

	@Implementation
	protected static void glGenTextures(int n, IntBuffer textures) {
		generate(n, textures);
	}

	@Implementation
	protected static void glGenBuffers(int n, int[] buffers, int offset) {
		generate(n, buffers, offset);
	}

	@Implementation
	protected static void glGenBuffers(int n, IntBuffer buffers) {
		generate(n, buffers);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
		generate(n, framebuffers, offset);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, IntBuffer framebuffers) {
		generate(n, framebuffers);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, int[] renderbuffers, int offset) {
		generate(n, renderbuffers, offset);
	}

	@Implementation
	protected static void glGenRenderbuffers(int n, IntBuffer renderbuffers) {
		generate(n, renderbuffers);
	}

	@Implementation
	protected static String glGetString(int name) {
		// GL_EXTENSIONS gives an empty string here, where a device's driver lists its extensions.
		return name == GLES20.GL_EXTENSIONS ? "" : GlStandIn.VERSION;
	}

	@Implementation
	protected static int glCheckFramebufferStatus(int target) {
		return GLES20.GL_FRAMEBUFFER_COMPLETE;
	}
}
