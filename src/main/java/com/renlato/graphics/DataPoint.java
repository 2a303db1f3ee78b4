/*
 * A mutable point: a position vector, a path command char, an optional color and radius, and flags
 * for full match, approximate (yellow) match and being the first point of a path. Every
 * constructor clears the three flags, and setPoint clears them too.
 */
package com.renlato.graphics;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

public class DataPoint {
	/**
	 * The field is public and can be replaced by setPosition(Vector2) or set(). A vector fetched
	 * earlier through getPosition then no longer follows this point.
	 */
	public Vector2 point = new Vector2();
	public char pointType;
	float radius;
	Color col;
	boolean matched;
	boolean matchedYellow;
	boolean visited;
	boolean isFirstOnPath;
	
	public DataPoint(float x, float y)
	{
		point.x = x;
		point.y = y;
		matched = false;
		matchedYellow = false;
		isFirstOnPath = false;
	}
	
	public DataPoint(float x, float y, char type)
	{
		point.x = x;
		point.y = y; 
		pointType = type;
		matched = false;
		matchedYellow = false;
		isFirstOnPath = false;
	}
	
	public DataPoint(float x, float y, Color color)
	{
		point.x = x;
		point.y = y;
		col = color;
		matched = false;
		matchedYellow = false;
		isFirstOnPath = false;
	}
	
	public DataPoint(float x, float y, Color color, float r, char type)
	{
		point.x = x;
		point.y = y; 
		col = color;
		radius = r;
		pointType = type;
		matched = false;
		matchedYellow = false;
		isFirstOnPath = false;
	}
	
	/**
	 * Clears the match and first-on-path flags but keeps the color and radius.
	 */
	public void setPoint(float x, float y, char type)
	{
		point.x = x;
		point.y = y;
		pointType = type;
		
		matched = false;
		matchedYellow = false;
		isFirstOnPath = false;
	}
	
	public void setPointType(char type)
	{
		pointType = type;
	}
	
	public void setColor(Color color)
	{
		col = color;
	}
	
	/**
	 * Stores the caller's vector itself, so later changes to that vector move this point.
	 */
	public void setPosition(Vector2 position)
	{
		point = position;
	}
	
	public void setPosition(float x, float y)
	{
		point.x = x;
		point.y = y;
	}
	
	public void setRadius(float r)
	{
		radius = r;
	}
	
	public void setMatched(boolean m)
	{
		matched = m;
	}
	
	public void setMatchedYellow(boolean m)
	{
		matchedYellow = m;
	}
	
	public void setIsFirstOnPath(boolean first)
	{
		isFirstOnPath = first;
	}
	
	/**
	 * The position is copied with cpy, so the two points stay independent. The type char and color
	 * are not copied.
	 */
	public void set(DataPoint other)
	{
		point = other.point.cpy();
		radius = other.radius;
		matched = other.matched;
		matchedYellow = other.matchedYellow;
		isFirstOnPath = other.isFirstOnPath;
	}
	
	public boolean isFirstOnPath()
	{
		return isFirstOnPath;
	}
	
	public Color getColor()
	{
		return col;
	}
	
	/**
	 * Returns the live vector, so changing it moves the point. transformAllPoints relies on this.
	 */
	public Vector2 getPosition()
	{
		return point;
	}
	
	public float getX()
	{
		return point.x;
	}
	
	public float getY()
	{
		return point.y;
	}
	
	
	public float getRadius()
	{
		return radius;
	}	
	
	public Vector2 getPoint()
	{
		return point;
	}	
	
	public boolean getMatched()
	{
		return matched;
	}
	
	public boolean getMatchedYellow()
	{
		return matchedYellow;
	}	
}
