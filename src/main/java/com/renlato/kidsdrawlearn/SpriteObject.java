/*
 * Extends a libGDX Sprite with a name, visibility and touch flags, and an optional sound and
 * particle effect, for game objects driven by tweens. Its position getters and setters are
 * relative to the origin: the stored bottom-left corner is offset by the origin, while hit tests
 * use the stored corner. It is also a tween callback that plays its sound when a tween ends or
 * completes.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.renlato.utils.TweenHelper;

public class SpriteObject extends Sprite implements TweenCallback{
    private static final String LOG_PLACE = "SpriteObject";
    public String name;
    public ParticleEffect bbParticle;
    public Timeline tml;
	public boolean visible;
    public boolean toRemove;
    public boolean touchable;
    public Sound bbSound;
    /**
     * Holds the id from the last play in hit.
     */
    long soundId;

	/**
	 * Sets only the name and visibility; no region is set, and touchable stays false, so hit
	 * always returns null.
	 */
	public SpriteObject(String bbSetName)
    {
        name = bbSetName;
        visible = true;
    }

 	public SpriteObject(String bbSetName,TextureRegion tex)
	{
        super(tex);
        name = bbSetName;
        bbParticle = null;
        toRemove = false;
        touchable = true;
        bbSound = null;
        // With the origin at (0,0), the origin-relative setters act on the bottom-left corner
        // until setTexture moves the origin to the centre.
        setOrigin(0f,0f);

        visible = true;
    }

    public void setTweenHelper(TweenHelper th) {

    }

    public SpriteObject(String bbSetName, TextureRegion tex, boolean touchableObject)
    {
        super(tex);
        name = bbSetName;
        Gdx.app.debug(LOG_PLACE, "width=" + getWidth()+" height="+getHeight());
        touchable = touchableObject;
        bbSound = null;
        bbParticle = null;
        toRemove = false;
        setOrigin(0f,0f);

        visible = true;
    }

    public SpriteObject(String bbSetName, TextureRegion tex, boolean touchableObject, Sound soundObj)
    {
        super(tex);
        name = bbSetName;
        Gdx.app.debug(LOG_PLACE, "width=" + getWidth()+" height="+getHeight());
        touchable = touchableObject;
        bbParticle = null;
        bbSound = soundObj;
        toRemove = false;
        setOrigin(0f,0f);

        visible = true;
    }

    /**
     * Takes the other object's texture, touch flag, sound and particle, then sets the region to
     * 100 by 100 texels. The particle is the same object, not a copy, so disposing either sprite
     * disposes it for both.
     */
    public SpriteObject(SpriteObject existingSpriteObject, String bbSetName)
    {
        super(existingSpriteObject.getTexture());
        setRegionHeight(100);
        setRegionWidth(100);
        name = bbSetName;
        touchable = existingSpriteObject.touchable;
        bbParticle = existingSpriteObject.bbParticle;
        bbSound = existingSpriteObject.bbSound;
        toRemove = false;
        setOrigin(0f,0f);
        visible = true;
    }


	/**
	 * Swaps the region, sizes the sprite to the region's pixel size and moves the origin to the
	 * centre. Because the position accessors are origin-relative, getX and getY then report the
	 * centre; for example a 64 by 32 region gives origin (32,16).
	 */
	public void setTexture(TextureRegion tex)
	{
        super.setRegion(tex);
        super.setSize(super.getRegionWidth(), super.getRegionHeight());

        super.setOrigin(getWidth()/2,getHeight()/2);

    }

	@Override
	public void draw(Batch batch) {
		// An invisible sprite is skipped entirely; SpriteObjectAccessor clears visible when alpha
		// reaches 0.
		if (visible) super.draw(batch);
	}

    /**
     * Returns this and plays bbSound when x,y falls inside the sprite's box, from its bottom-left
     * corner over its size, wherever the origin is. The right and top edges are excluded. Returns
     * null when not touchable or missed.
     */
    public SpriteObject hit(float x, float y) {
        if (touchable == false) return null;
        if (x>=super.getX() && x<super.getX()+this.getWidth() && y>=super.getY() && y<super.getY()+this.getHeight()) {
            if (bbSound != null) soundId = bbSound.play();
            return this;
        }
        else return null;
    }

    // positions are given relative to the origin
    @Override
    public void setPosition(float x, float y) {
        // For example, with origin (32,16), setPosition(100,100) stores the corner at (68,84), and
        // getX() returns 100 again.
        super.setPosition(x-getOriginX(),y-getOriginY());
    }

    @Override
    public void setX(float x) {
        super.setX(x-getOriginX());
    }

    @Override
    public void setY(float y) {
        super.setY(y-getOriginY());
    }

    @Override
    public float getY() {
        return super.getY()+getOriginY();
    }

    @Override
    public float getX() {
        return super.getX()+getOriginX();
    }

    /**
     * Only the particle effect is disposed here.
     */
    public void dispose() {
        if (bbParticle!=null) bbParticle.dispose();
    }

    /**
     Moves the sprite to the position of the dragging finger.
     */
    public boolean touchDragged(int x, int y, int pointer) {
        // Because setX and setY are origin-relative, the origin point follows the finger.
        setX(x);
        setY(y);
        return false;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // This is where we have to handle callback from the different events
        if (type == TweenCallback.END || type == TweenCallback.COMPLETE) {
            Gdx.app.debug(LOG_PLACE, "SPRITE TweenCallback.END/COMPLETE");
            if (bbSound != null) bbSound.play();
        }
        if (type == TweenCallback.BACK_COMPLETE) {
            Gdx.app.debug(LOG_PLACE, "SPRITE TweenCallback.BACK_COMPLETE");
        }
    }

}
