/*
 * Lets the Universal Tween Engine animate scene2d Actor properties, keyed by the integer type
 * constants below. The engine calls getValues to read the starting values into a buffer,
 * interpolates them, then passes the results to setValues to write back each step. Both methods
 * switch on the same type codes and use the same slot order, so a code's meaning must stay matched
 * in the two switches.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorAccessor implements TweenAccessor<Actor> {
	   
    /**
     * Type codes passed to Tween.to; each picks which properties are read and written, and the XY
     * codes use two slots, X first, then Y.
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
    public int getValues(Actor target, int type, float[] returnValues) {
        // The returned count tells the engine how many slots of returnValues are filled, e.g. 2
        // for POSITION_XY and 1 for ALPHA.
        switch (type) {
            case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                return 2;
            case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                return 2;
            case POSITION_X:
                returnValues[0] = target.getX();
                return 1;
            case POSITION_Y:
                returnValues[0] = target.getY();
                return 1;
            case ALPHA:
                returnValues[0] = target.getColor().a;
                return 1;
            case ROTATION:
                returnValues[0] = target.getRotation();
                return 1;
            case SCALE_X:
                returnValues[0] = target.getScaleX();
                return 1;
            case SCALE_Y:
                returnValues[0] = target.getScaleY();
                return 1;    
            // An unknown type trips the assert when assertions are enabled and otherwise returns
            // -1.
            default:
                assert false;
                return -1;
        }
    }

    @Override
    public void setValues(Actor target, int type, float[] newValues) {
        switch (type) {
            case POSITION_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
            case SCALE_XY:
                target.setScale(newValues[0], newValues[1]);
                break;
            case POSITION_X:
                target.setX(newValues[0]);
                break;
            case POSITION_Y:
                target.setY(newValues[0]);
                break;
            case ALPHA:
            	// Visibility follows alpha: any value above zero shows the actor, while zero or
            	// below hides it, so a fade to 0 also stops it being drawn.
            	if (newValues[0] > 0.0f) {
            		target.setVisible(true);
            	} else {
            		target.setVisible(false);
            	}
                // Alpha is changed on the actor's own Color object, leaving its red, green and
                // blue as they were.
                target.getColor().a = newValues[0];
                break;
            case ROTATION:
                target.setRotation(newValues[0]);
                break;
            case SCALE_X:
                // Only the X scale is tweened; the current Y scale is passed back so it stays
                // unchanged.
                target.setScale(newValues[0], target.getScaleY());
                break;
            case SCALE_Y:
                target.setScale(target.getScaleX(), newValues[0]);               
                break;
            default:
                assert false;
        }
    }
}
