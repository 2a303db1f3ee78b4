package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws the filled circles of the sprite's track, each as a fan of triangles in the space of the
 * camera that it is given.
 */
public class TouchTriangleStrip {
	ShapeRenderer shapeRenderer;

	public TouchTriangleStrip(Camera camera) {
		shapeRenderer = new ShapeRenderer();
		shapeRenderer.setProjectionMatrix(camera.combined);
	}

	/**
	 * Draws one filled circle of the radius and colour at the point; the colour's alpha blends it
	 * with what is below.
	 */
	public void drawCircle(Vector2 point, float radius, Camera cam, Color color) {
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shapeRenderer.setProjectionMatrix(cam.combined);
		shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		shapeRenderer.setColor(color);
		shapeRenderer.circle(point.x, point.y, radius);
		shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
}
