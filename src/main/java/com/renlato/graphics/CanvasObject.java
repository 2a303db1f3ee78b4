/*
 * Paints brush strokes on a SpriteBatch by stamping a white round pen texture, tinted with
 * currentColor, along the segment from the previous point to the current one. prevPoint carries
 * state between draw calls, and (0,0) means there is no previous point, so clearCanvasGL starts a
 * fresh stroke. Input y grows downward and is flipped against SCREEN_HEIGHT when drawing.
 * changePenRadius rebuilds the texture, and dispose frees it.
 */
package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

public class CanvasObject {
	
	private static final String LOG_PLACE = "CanvasObject";
	
	TouchTriangleStrip touchTriangleStrip;
	float px = -1, py = -1;
	float prevX = -1, prevY = -1;
	boolean dragged = false;
	
	int currentObjectIdx = -1;
	
	public Color currentColor = new Color(0, 0, 0, 1);
	public float currentRadius = 10;
	
	Vector2 canvasPos = new Vector2(100, 100);
	/**
	 * With the 100 offset this gives 1280-200 by 800-200, that is 1080 by 600, leaving a 100
	 * margin on every side.
	 */
	Vector2 canvasSize = new Vector2(1280 - canvasPos.x * 2, 800 - canvasPos.y * 2);
	
	Pixmap pixmapPen = new Pixmap(10, 10, Pixmap.Format.RGBA8888);

	Texture penTexture;
	
	Vector2 prevPoint;
	Vector2 currPoint;
	
	Color prevColor;
	DataPoint p;
	Color c;
	
	boolean saveCanvas;
	String saveFileName;
	
	public CanvasObject(KidsDrawLearn g) {
		
		// The circle is white, so the batch tint applied in draw decides its final color.
		pixmapPen.setColor(Color.WHITE);
		pixmapPen.fillCircle(5, 5, 5);
		penTexture = new Texture(pixmapPen);
		
		
		prevPoint = new Vector2(0, 0);
		currPoint = new Vector2(0, 0);
		
		prevColor = new Color(0, 0, 0, 1);
		
		p = new DataPoint(1, 1);
		c = new Color();
		
		saveCanvas = false;
		saveFileName = "change_me_please";
		
	}
 
	/**
	 * This keeps the caller's Color reference. currentRadius is used as the drawn width and
	 * height, so it sets stamp size without rebuilding the texture.
	 */
	public void addDrawingObject(Color c, float r) {
		// set the color and size used for subsequent drawing
		currentColor = c;
		currentRadius = r;
		Gdx.app.debug(LOG_PLACE, "addDrawingObject");
	}
	

	/**
	 * Zeroing both points makes the next draw call only record its point, so a new stroke does not
	 * join the old one.
	 */
	public void clearCanvasGL() {
		
		Gdx.gl.glColorMask(false, false, false, true);
		prevPoint.set(0, 0);
		currPoint.set(0, 0);
		Gdx.gl.glColorMask(true, true, true, true);
	}
	
	float thresholdDist;
	int numCircles;
	float dx, dy, dst;
	
	public void draw(Matrix4 projMat, SpriteBatch spriteBatch, Vector2 p) {
		c = spriteBatch.getColor();
		currPoint.set(p);
		
		// Example: radius 12 gives a threshold of 4. Moving from (100,100) to (110,100) is
		// distance 10, which gives 2 stamps with a 5 px step, at x 105 and 110. The last stamp
		// lands on the current point.
		thresholdDist = currentRadius / 3;
		
		// When either point is exactly the origin, nothing is painted, so the first point of a
		// stroke is only stored. A real point at (0,0) is treated the same way.
		if (currPoint.dst(0, 0) != 0 && prevPoint.dst(0, 0) != 0) {
			
			dst = prevPoint.dst(currPoint);	
			spriteBatch.setColor(currentColor);
			
			if (dst > thresholdDist) {
				numCircles = (int) (dst / thresholdDist);
				dx = (currPoint.x - prevPoint.x) / numCircles;
				dy = (currPoint.y - prevPoint.y) / numCircles;
				
				for (int i =0; i < numCircles; i++) {
					// Subtracting half the size centres the stamp. SCREEN_HEIGHT minus (y + r/2)
					// turns the downward y into the stamp's lower edge.
					spriteBatch.draw(penTexture, 
							prevPoint.x + dx - currentRadius / 2, 
							KidsDrawLearn.SCREEN_HEIGHT - (prevPoint.y + dy + currentRadius / 2),
							currentRadius, currentRadius);
					prevPoint.x += dx;
					prevPoint.y += dy;
					
				}
			} else {

				spriteBatch.setColor(currentColor);
				spriteBatch.draw(penTexture, 
						currPoint.x - currentRadius / 2, 
						KidsDrawLearn.SCREEN_HEIGHT - (currPoint.y + currentRadius / 2),
						currentRadius, currentRadius);
				
			} 
		} 
		
		prevPoint.set(currPoint);
		
		spriteBatch.setColor(c);
	}

	/**
	 * Unlike the Vector2 version, stamps are denser here (radius/5). A point whose pointType is
	 * 'S' is never joined to the previous point and is stamped once at its own spot.
	 */
	public void draw(Matrix4 projMat, SpriteBatch spriteBatch, DataPoint p) {
		c = spriteBatch.getColor();
		
		currPoint.set(p.point);
		
		// Example: radius 10 gives a threshold of 2. A 9 px gap gives (int)4.5 = 4 stamps with a
		// 2.25 px step.
		thresholdDist = currentRadius / 5;
		
		if (currPoint.dst(0, 0) != 0 && prevPoint.dst(0, 0) != 0) {
			
			dst = prevPoint.dst(currPoint);	
			spriteBatch.setColor(currentColor);
			
			if (dst > thresholdDist && p.pointType != 'S') {
				numCircles = (int) (dst / thresholdDist);
				dx = (currPoint.x - prevPoint.x) / numCircles;
				dy = (currPoint.y - prevPoint.y) / numCircles;
				
				for (int i =0; i < numCircles; i++) {
					spriteBatch.draw(penTexture, 
							prevPoint.x + dx - currentRadius / 2, 
							KidsDrawLearn.SCREEN_HEIGHT - (prevPoint.y + dy + currentRadius / 2),
							currentRadius, currentRadius);
					prevPoint.x += dx;
					prevPoint.y += dy;
					
				}
			} else {

				spriteBatch.setColor(currentColor);
				spriteBatch.draw(penTexture, 
						currPoint.x - currentRadius / 2,
						KidsDrawLearn.SCREEN_HEIGHT - (currPoint.y + currentRadius / 2),
						currentRadius, currentRadius);
				
			} 
		} 
		
		prevPoint.set(currPoint);
		
		spriteBatch.setColor(c);
	}
	
	/**
	 * The old pixmap and texture are disposed before they are replaced. The cast comes before the
	 * doubling, so 5.7 gives a 10x10 pixmap. Drawn size still follows currentRadius, so this only
	 * changes texture resolution.
	 */
	public void changePenRadius(float r) {
		
		pixmapPen.dispose();
		pixmapPen = new Pixmap((int)r * 2, (int)r * 2, Pixmap.Format.RGBA8888);
		
		pixmapPen.setColor(Color.WHITE);
		pixmapPen.fillCircle((int)r, (int)r, (int)r);
		penTexture.dispose();
		penTexture = new Texture(pixmapPen);
		
	}
	
	public Color getCurrentColor() {
		return currentColor;
	}

	/**
	 * After this, draw and changePenRadius would hit null fields.
	 */
	public void dispose() {
		penTexture.dispose();
		pixmapPen.dispose();
		
		penTexture = null;
		pixmapPen = null;
	}
}
