/*
 * An ImageButton that draws its image twice, first plainly and then tinted by overlayColor, and
 * then optionally a full-size locked cover, a "new" badge at the top-left and a "completed" badge
 * at the top-right. The cover and badge textures are static, so they are shared by all instances
 * and must be set before any instance draws with those flags on. Batch blending is restored to its
 * state on entry, but the blend function is left at standard alpha.
 */
package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ImageCustom extends ImageButton {
	static final String LOG_PLACE = "ImageCustom";
	Texture tex;
	Texture overlayTex;
	Pixmap overlayPixmap;
	boolean locked;
	boolean isNew;
    boolean isCompleted;
    Color overlayColor;
    
    static Texture newTexB;
    static Texture newTexS;
    static Texture completedTexB;
    static Texture completedTexS;
    static Texture lockedTex;
    
	 public ImageCustom(Drawable imageUp) {
		 super(imageUp);
		 Gdx.app.debug(LOG_PLACE,"ImageCustom(Drawable imageUp)");
		 // Sized from the actor's width and height at construction. Later resizes do not resize
		 // it.
		 overlayPixmap = new Pixmap((int)this.getWidth(), (int)this.getHeight(), Pixmap.Format.RGBA8888);
		 overlayTex = new Texture(overlayPixmap);
		 locked = false;
		 isNew = false;
		 isCompleted = false;
		 tex = null;
		 overlayColor = new Color(1,1,1,1);
	 }
	
	public ImageCustom(Texture t)
	{
		super(new TextureRegionDrawable(new TextureRegion(t)));
		Gdx.app.debug(LOG_PLACE,"ImageCustom(Texture t)");
		tex = t;
		overlayPixmap = new Pixmap((int)this.getWidth(), (int)this.getHeight(), Pixmap.Format.RGBA8888);
		overlayTex = new Texture(overlayPixmap);
		locked = false;
		isNew = false;
		isCompleted = false;
		overlayColor = new Color(1,1,1,1);
	}
	
	// Setters ==============================================================
		
	public void setLocked(boolean isLocked)
	{
		locked = isLocked;
	}
	
	public void setNew(boolean isNewValue)
	{
		isNew = isNewValue;
	}
	
	public void setCompleted(boolean isCompletedValue)
	{
		isCompleted = isCompletedValue;
	}
	
	/**
	 * Writes a static field, so this changes the locked cover for every instance.
	 */
	public void setLockedTexture(Texture texture)
	{
		lockedTex = texture;
	}	
	
    public void setTextures(Texture tLocked, Texture tNewSmall, Texture tCompletedSmall)
    {
    	lockedTex = tLocked;
 	    newTexS = tNewSmall;
 	    completedTexS = tCompletedSmall;
    }
	
	public void setOverlayColor(Color color)
	{
		// The Color is kept by reference, so later changes to the caller's object change the tint
		// that draw uses. The previous overlay texture is disposed and replaced by a new one built
		// from the updated pixmap.
		overlayColor = color;			
		overlayPixmap.setColor(overlayColor);
		overlayPixmap.drawRectangle(0, 0, (int)this.getWidth(), (int)this.getHeight());
		overlayTex.draw(overlayPixmap, 0, 0);
		overlayTex.dispose();
		overlayTex = new Texture(overlayPixmap);
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) 
	{
		Color savedColor = batch.getColor();
		
		Drawable drawable = this.getImage().getDrawable();
		// tex is set only by the Texture constructor. When present, it is drawn instead of the
		// button's drawable.
		if (tex != null)
		{
			 batch.draw(tex, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		else
		{
			drawable.draw(batch, this.getX(),this.getY(), this.getWidth(), this.getHeight());	
		}
		
		boolean blending = batch.isBlendingEnabled();
		batch.enableBlending();
		// The batch tint multiplies the second pass. With the default white, the same image is
		// simply drawn again on top.
		batch.setColor(overlayColor);
		
		// Draw again tinted with the overlay color
		if (tex != null)
		{
			 batch.draw(tex, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
		else
		{
			drawable.draw(batch, this.getX(),this.getY(), this.getWidth(), this.getHeight());			
		}
		
		batch.setColor(savedColor);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		if (locked)
		{
			// Stretched over the full actor bounds. lockedTex must be non-null when locked is
			// true.
			batch.draw(lockedTex, this.getX(),this.getY(), this.getWidth(), this.getHeight());
		}
		if (isNew)
		{
			// The badge sticks out a fifth of its width to the left and a fifth of its height
			// above the top. For example, with the actor at (100,100), size 200x200 and a 50x50
			// badge, the badge's lower-left corner is at (90,260), so it reaches 10 above the top
			// at 300.
			batch.draw(newTexS, this.getX()-(newTexS.getWidth()/5f),this.getY()+this.getHeight()-((newTexS.getHeight()*4)/5f), newTexS.getWidth(), newTexS.getHeight());
		}
		if (isCompleted)
		{
			// Mirrors the "new" badge at the right edge: x = right - 4/5 of the width, so a fifth
			// of the badge extends past the right side.
			batch.draw(completedTexS, this.getX()+this.getWidth()-((completedTexS.getWidth()*4)/5f),this.getY()+this.getHeight()-((completedTexS.getHeight()*4)/5f), completedTexS.getWidth(), completedTexS.getHeight());
		}
		
		if(!blending) batch.disableBlending();
	}
}
