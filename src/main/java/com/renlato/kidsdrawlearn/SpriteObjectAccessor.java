/*
 * Maps tween type codes to SpriteObject properties so the Universal Tween Engine can read and
 * write them. getValues returns how many floats each type uses, 1 or 2, and setValues reads that
 * many. Positions go through SpriteObject's origin-relative getX and setX, and
 * PARTICLE_POSITION_XY reads and moves the first emitter of the sprite's particle effect.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;

/**
 * This is an accessor for the SpriteObject class.
 * Only the fields needed for animation are included.
 */
public class SpriteObjectAccessor implements TweenAccessor<SpriteObject> {
    /**
     * These codes are passed as tweenType; they must stay distinct so each one selects a single
     * case.
     */
    public static final int POSITION_X = 1;
    public static final int POSITION_Y = 2;
    public static final int POSITION_XY = 3;
    public static final int ALPHA = 4;
    public static final int ROTATION = 5;
    public static final int SCALE_X = 6;
    public static final int SCALE_Y = 7;
    public static final int SCALE_XY = 8;
    public static final int PARTICLE_POSITION_XY = 9;

    @Override
    public int getValues(SpriteObject target, int tweenType, float[] returnValues) {
        switch (tweenType) {
        // Each case writes its values into returnValues and returns the count the engine will
        // interpolate.
        case ALPHA:
            returnValues[0] = target.getColor().a;
            return 1;
        case POSITION_X:
            returnValues[0] = target.getX();
            return 1;
        case POSITION_Y:
            returnValues[0] = target.getY();
            return 1;
        case POSITION_XY:
            returnValues[0] = target.getX();
            returnValues[1] = target.getY();
            return 2;
        case ROTATION:
            returnValues[0] = target.getRotation();
            return 1;
        case SCALE_X:
            returnValues[0] = target.getScaleX();
            return 1;
        case SCALE_Y:
            returnValues[0] = target.getScaleY();
            return 1;
        case SCALE_XY:
            returnValues[0] = target.getScaleX();
            returnValues[1] = target.getScaleY();
            return 2;
        // Needs bbParticle to be set. With no emitters, both slots are left unchanged but 2 is
        // still returned.
        case PARTICLE_POSITION_XY:
            Array<ParticleEmitter> emitters = target.bbParticle.getEmitters();
            if ((emitters != null) && emitters.size>0){
                returnValues[0] = emitters.get(0).getX();
                returnValues[1] = emitters.get(0).getY();
            }
            return 2;
        // An unknown code fails the assertion when assertions are on; otherwise -1 is returned.
        default: assert false; return -1;
        }
    }

    @Override
    public void setValues(SpriteObject target, int tweenType, float[] newValues) {
        switch (tweenType) {
        case ALPHA:
            // An alpha of 0 or below also hides the sprite so that draw skips it, and any positive
            // alpha shows it again; a fade from 1 to 0 hides it only on the frame that reaches 0.
            if (newValues[0]>0) target.visible = true;
            else target.visible = false;
            target.getColor().a = newValues[0];

            break;
        case POSITION_X:
            target.setX(newValues[0]);
            break;
        case POSITION_Y:
            target.setY(newValues[0]);
            break;
        case POSITION_XY:
            target.setPosition(newValues[0], newValues[1]);
            break;
        case ROTATION:
            target.setRotation(newValues[0]);
            break;
        case SCALE_X:
            // Single-axis scaling keeps the other axis at its current value.
            target.setScale(newValues[0], target.getScaleY());
            break;
        case SCALE_Y:
            target.setScale(target.getScaleX(), newValues[0]);
            break;
        case SCALE_XY:
            target.setScale(newValues[0], newValues[1]);
            break;
        case PARTICLE_POSITION_XY:
            Array<ParticleEmitter> emitters = target.bbParticle.getEmitters();
            // Only the first emitter is moved, and only if one exists; bbParticle must not be
            // null.
            if ((emitters != null) && emitters.size>0) emitters.get(0).setPosition(newValues[0],newValues[1]);

            break;
        default: assert false; break;
        }
    }
}
