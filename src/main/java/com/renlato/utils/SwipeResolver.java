/*
 * Declares a single method that takes an input and an output array of 2D points.
 */
package com.renlato.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

public interface SwipeResolver {
	public void resolve( Array<Vector2> inPoints, Array<Vector2> outPoints);
}
