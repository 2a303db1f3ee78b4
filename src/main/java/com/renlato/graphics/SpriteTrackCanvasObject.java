package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

/**
 * This class keeps state of a texture that represents a "white canvas".
 * It also draws the track of the sprite as a series of circles.
 */ 
public class SpriteTrackCanvasObject {	
	private static final String LOG_PLACE = "SpriteTrackCanvasObject";

	//color to be used next time we draw something
	public Color currentColor = new Color(1.0f, 0.0f, 0.0f, 0.6f);
	//size in pixels of the brush
	public float currentRadius = 20.0f;
	
	//placement and size in pixels of the canvas texture
	Vector2 canvasPos = new Vector2(100, 100);
	/**
	 * With the origin at 100,100 this is 1280 - 200 by 800 - 200, so 1080 by 600 pixels.
	 */
	Vector2 canvasSize = new Vector2(1280 - canvasPos.x * 2, 800 - canvasPos.y * 2);
	
	/**
	 * Computed once from the starting radius of 20, giving about 6.67 pixels; later changes to
	 * currentRadius do not update it.
	 */
	float thresholdDist = currentRadius / 3;
	
	TouchTriangleStrip touchTriangleStrip;
	Vector2 prevPoint;
	Vector2 currPoint;
	Vector2 tmpPoint;
	
	//texture with a small penTexture circle
	Pixmap pixmapPen;
	Texture penTexture;
	
	//white texture used for white canvas
	Pixmap pixmapRect;
    Texture pixmapRectTexture;
	
    Pixmap canvasPixmap;
    Texture canvasTexture;
    
    /**
     * helper variables to avoid garbage collection 
     */
    Color c;
    
    int numCircles;
	float dst;
	float dx;
	float dy;
	
	public SpriteTrackCanvasObject(KidsDrawLearn g) {
        touchTriangleStrip = new TouchTriangleStrip(g.camera);
        prevPoint = new Vector2(0,0);
        currPoint = new Vector2(0,0);
        tmpPoint = new Vector2(0,0);

        //create the small penTexture texture
        pixmapPen = new Pixmap(10, 10, Pixmap.Format.RGBA8888);
        pixmapPen.setColor(Color.WHITE);
        pixmapPen.fillCircle(5, 5, 5);
        penTexture = new Texture(pixmapPen);

        pixmapRect = new Pixmap(1280, 
        						800, 
        						Pixmap.Format.RGBA8888);
        pixmapRect.setColor(1f,1f,1f,1f);
        pixmapRect.fillRectangle(0, 0, 1280, 800);                
        // The texture is uploaded as RGBA8888 without mipmaps, so a cleared canvas stays
        // transparent.
        pixmapRectTexture = new Texture(pixmapRect, Pixmap.Format.RGBA8888, false);       
        
        canvasPixmap = new Pixmap(1280, 800, Pixmap.Format.RGBA8888);
        canvasPixmap.setColor(1,0,0,1);
        canvasPixmap.fillCircle(250, 250, 10);
        
        canvasTexture = new Texture(canvasPixmap);       
	}
	
	/**
	 * Only the pixmap is filled with fully transparent black, replacing its pixels rather than
	 * blending over them; the texture picks this up on the next getCanvasTexture call.
	 */
	public void clearCanvasGL() {
        Gdx.gl.glColorMask(false, false, false, true);        
        pixmapRect.setBlending(Pixmap.Blending.None);
        pixmapRect.setColor(0.0f, 0.0f, 0.0f, 0.0f);
        pixmapRect.fillRectangle(0, 0, 1280, 800);
        Gdx.gl.glColorMask(true, true, true, true);         
    }

	public Texture getCanvasTexture() {
		// Re-uploads the whole 1280 by 800 pixmap on every call.
		pixmapRectTexture.draw(pixmapRect, 0,0);
		return pixmapRectTexture;
	}	
	
	public void draw(Camera cam, DataPoint point) {
		// Copied because prevPoint is stepped in place below and then becomes this object, so the
		// caller's point must not be shared.
		currPoint = point.point.cpy();
				
		//a point at the origin means "no point yet", nothing is drawn for it
		if (currPoint.dst(0,0) != 0 && prevPoint.dst(0,0) != 0) {
			dst = prevPoint.dst(currPoint);
			//fill long segments with evenly spaced circles, except at a path start
			if ( dst > thresholdDist && point.pointType != 'S' ) {
				// For example, a gap of 20 pixels with the default threshold gives 3 circles, each
				// about 6.67 pixels apart. The end point itself is drawn as the first circle of
				// the next call.
				numCircles = (int)(dst / thresholdDist);
				dx = (currPoint.x - prevPoint.x) / numCircles;
				dy = (currPoint.y - prevPoint.y) / numCircles;
				for (int i = 0; i < numCircles; i ++) {
					touchTriangleStrip.drawCircle(prevPoint, currentRadius, cam, currentColor);					
					prevPoint.x += dx;
					prevPoint.y += dy;
				}
			} else {
				touchTriangleStrip.drawCircle(currPoint, currentRadius, cam, currentColor);
			}
		}	
		// prevPoint now refers to the copy made above, so the next call starts from this point.
		prevPoint = currPoint;
	}
 
	public Color getCurrentColor() {
		return currentColor;

	}
	
	public void dispose() {
		penTexture.dispose();
		pixmapRect.dispose();
		pixmapRectTexture.dispose();
		pixmapPen.dispose();
		canvasPixmap.dispose();
		canvasTexture.dispose();
		penTexture = null;
		pixmapRect = null;
		pixmapRectTexture = null;
		pixmapPen = null;
	}	
	
}
