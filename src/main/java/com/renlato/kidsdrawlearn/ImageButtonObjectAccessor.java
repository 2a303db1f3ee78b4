package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

/**
 * Lets the tween engine read and write an ImageButton's position, scale, rotation and visibility,
 * keyed by the integer tween types below. getValues writes 1 or 2 floats and returns how many it
 * wrote. setValues applies the same count back.
 */
public class ImageButtonObjectAccessor implements TweenAccessor<ImageButton> {
    public static final int SCALE_X = 6;

    public static final int SCALE_Y = 7;

    public static final int SCALE_XY = 8;

    public static final int POSITION_X = 1;

    public static final int POSITION_Y = 2;

    public static final int POSITION_XY = 3;

    public static final int ROTATION = 5;

    public static final int ALPHA = 4;

	@Override
	public int getValues(ImageButton target, int tweenType, float[] returnValues) {
        int returnValue = 1;
        switch(tweenType){
        case POSITION_X:
                returnValues[0] = target.getX();
                break;
        case POSITION_Y:
                returnValues[0] = target.getY();
                break;
        case POSITION_XY:
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                returnValue = 2;
                break;
        case SCALE_X:
                returnValues[0] = target.getScaleX();
                break;
        case SCALE_Y:
                returnValues[0] = target.getScaleY();
                break;
        case SCALE_XY:
                returnValues[0] = target.getScaleX();
                returnValues[1] = target.getScaleY();
                returnValue = 2;
                break;
        case ROTATION:
        	returnValues[0] = target.getRotation();
        	break;
        case ALPHA:
        	// alpha is mapped onto visibility
        	if(target.isVisible()){
        		returnValues[0] = 1;
        	} else {
        		returnValues[0] = 0;
        	}
            break;
        // assert fires only when assertions are enabled. Otherwise an unknown type returns -1 with
        // nothing written.
        default: assert false; 
        returnValue = -1; break;
        }
        return returnValue;
	}

	@Override
	public void setValues(ImageButton target, int tweenType, float[] newValues) {
        switch(tweenType){
        case POSITION_X:
                target.setX(newValues[0]);
                break;
        case POSITION_Y:
                target.setY(newValues[0]);
                break;
        case POSITION_XY:
                target.setPosition(newValues[0], newValues[1]);
                break;
        case SCALE_X:
            // Each single-axis scale type keeps the other axis's current scale.
            target.setScale(newValues[0],target.getScaleY());
            break;
        case SCALE_Y:
            target.setScale(target.getScaleX(), newValues[0]);
            break;

        case SCALE_XY:
            target.setScale(newValues[0], newValues[1]);
            break;
        case ROTATION:
        	target.setRotation(newValues[0]);
			break;
        case ALPHA:
        	// Any value above 0 shows the button, so a tween from 0 to 1 shows it on its first
        	// step above 0.
        	if(newValues[0]>0){
        		target.setVisible(true);
        	} else {
        		target.setVisible(false);        		
        	}
            break;
        default: assert false; break;
        }		
	}

}
