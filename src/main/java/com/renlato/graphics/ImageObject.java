/*
 * Loads the paths from "<imagePath><imageName>.svg", turns each into clean points flipped with the
 * object's height, and flattens all of them into an array that the caller supplies, marking the
 * first point of each path. The array holds the same DataPoint objects the paths own, so flags set
 * through the array show up in drawPoints and are reset by clearMatchedFlag. dispose frees every
 * path.
 */
package com.renlato.graphics;

import aurelienribon.tweenengine.Timeline;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.renlato.fileio.FileAccessor;
import com.renlato.kidsdrawlearn.SpriteObject;
import com.renlato.utils.TweenHelper;

import java.util.ArrayList;

public class ImageObject {
	
	private ArrayList<DataPath> paths;
	String imageName;
	String imagePath;
	Vector3 position;
	float width;
	float height;
	private static final String LOG_PLACE= "ImageObject";
	
	Timeline pathsTimeline;
	public Vector2 spriteStartPosition;
	
	public ImageObject(String imageName, String imagePath, float width, float height)
	{
		this.width = width;
		this.height = height;

		this.imageName = imageName;
		this.imagePath = imagePath;
		
		Gdx.app.debug(LOG_PLACE,"width= "+this.width+" height="+this.height);
		
		paths = new ArrayList<DataPath>();
		
		position = new Vector3(0,0,0);
		
		// Default start used until loadDataObject finds at least one point.
		spriteStartPosition = new Vector2(150,150);
	}
	
	public void setSize(float width, float height)
	{
		this.width = width;
		this.height = height;
	}
	
	public void setPosition(float x, float y)
	{
		position.x = x;
		position.y = y;
		position.z = 0;
	}
	
	public void loadDataObject(Array<DataPoint> dataPoints)
	{
		
		Gdx.app.debug(LOG_PLACE,"path (imagePath+imageName)= " + imagePath + imageName);		
		FileAccessor fileAccessor = new FileAccessor(imagePath + imageName + ".svg");
		// Replaces the whole path list with the file's contents.
		paths = fileAccessor.loadFromFile();
		fileAccessor.dispose();
		
		if (dataPoints.size > 0)
		{
			dataPoints.clear();
		}
		
		// Go through paths and build up points
		for (int idx=0; idx < paths.size();idx++)
		{
			// Make the clean path that breaks curves into points
			Gdx.app.debug(LOG_PLACE,"makeCleanPath idx=" + idx);
			// Uses the height currently stored, so setSize must be called before loading for a new
			// height to apply to the flip.
			paths.get(idx).makeCleanPath(true,height);
			
			for (int pointIdx=0; pointIdx < paths.get(idx).cleanPoints.size();pointIdx++)
			{
				// Marks where each path begins inside the flattened array. A path with no clean
				// points adds nothing.
				if (pointIdx==0)
				{
					paths.get(idx).cleanPoints.get(pointIdx).setIsFirstOnPath(true);
				}
				
				dataPoints.add(paths.get(idx).cleanPoints.get(pointIdx));	
			}						
		}
		
		if (dataPoints.size > 0)
		{
			// Refers to the first point's own vector, not a copy, so transforming the points moves
			// this start too. If there are no points, the earlier value is kept.
			spriteStartPosition = dataPoints.get(0).point;
		}
		
		Gdx.app.debug(LOG_PLACE,"dataPoints.size = " + dataPoints.size);
	}
	
	public void createTimelinesForAllPaths(SpriteObject sprite, float height, boolean flipH, TweenHelper tweenHelper)
	{
	}

	public void drawPoints(Matrix4 projectionMatrix, SpriteBatch batch)
	{
		for (int idx=0; idx < paths.size();idx++)
		{
			paths.get(idx).drawNew(projectionMatrix, batch);
		}
	}
	
	/**
	 * Resets both flags on every clean point of every path, including the points the caller's
	 * flattened array holds.
	 */
	public void clearMatchedFlag()
	{
		ArrayList<DataPoint> pathPoints;
		for (int idx=0; idx < paths.size();idx++)
		{
			pathPoints = paths.get(idx).getCleanPoints();
			
			for (int pIdx=0; pIdx < pathPoints.size(); pIdx++)
			{
				pathPoints.get(pIdx).setMatched(false);
				pathPoints.get(pIdx).setMatchedYellow(false);
			}
		}		
	}
	
	// Release all paths and their resources
	public void dispose() {
		// After this, paths is null and every other method throws. The DataPoint objects still in
		// the caller's array stay in memory, but the paths' own lists are cleared.
		for (int idx=0; idx < paths.size();idx++)		
		{
			paths.get(idx).dispose();
		}
		
		paths.clear();
		paths = null;
		
	}
}
