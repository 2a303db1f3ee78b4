/*
 * Holds one vector path as raw points tagged 'm', 'l', 'c' or 'z' and turns them into a flat list
 * of clean points: lines become their two end points, cubic curves are sampled into short steps,
 * and consecutive points with equal coordinates are dropped. Callers add raw points with addPoint,
 * call makeCleanPath, then drawNew shows each clean point as a circle colored by its match flags.
 * transformAllPoints moves both lists in place. dispose frees the textures and renderer and nulls
 * the lists, so no other method works afterwards.
 */
package com.renlato.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;

public class DataPath {
	private static final String LOG_PLACE= "DataPath";
	ShapeRenderer sr;
	ArrayList<DataPoint> points;							// Actual data read in from SVG file 
    ArrayList<DataPoint> cleanPoints;						// "Cleaned up" version of data read from SVG file - primarily curves are broken into line segments.

    /**
     * Built once in the constructor: a ring for unmatched points and a disc for matched ones. Both
     * are tinted per point at draw time.
     */
    Texture emptyCircleTex, filledCircleTex;
    int lineWidth;
    static final int PATH_POINT_SIZE = 7;
    /**
     * Sample count used only to estimate a curve's length before choosing the final count.
     */
    static final int CURVE_SEGMENTS = 5;
    static final int CURVE_SEGMENTS_HIGH = 10;
    static final int CURVE_SEGMENTS_LOW = 3;
    
    /**
     * Thresholds on that estimated length: 50 or less gives CURVE_SEGMENTS_LOW steps, 300 or more
     * gives CURVE_SEGMENTS_HIGH, anything between keeps the CURVE_SEGMENTS samples.
     */
    static final float LOW_CURVE_LEN_THRESHOLD = 50f;
    static final float HIGH_CURVE_LEN_THRESHOLD = 300f;
    public String name;
    public float numberOfPointsMatchedYellow, numberOfPointsMatchedGreen, percentMatchedAll, percentMatchedGreen;
    
    static final float DIST_THRESHOLD = 30f;
    
    /**
     * Static, so it is shared by every path. addCurveCleanPoints divides a distance by it to
     * decide whether a curve's exact end point is added.
     */
    static float speed = 70.0f;
    
	public DataPath()
	{
		Gdx.app.debug(LOG_PLACE,"contructor");
		points = new ArrayList<DataPoint>();
		Gdx.app.debug(LOG_PLACE,"contructor 2");
		sr = new ShapeRenderer();
		Gdx.app.debug(LOG_PLACE,"contructor 3");
        lineWidth = 20;
        cleanPoints = new ArrayList<DataPoint>();
        
        // Four outlines of radius 7 to 10 around (12,12) form a ring about 4 pixels thick on a
        // 24x24 image.
        Pixmap emptyCirclePixmap = new Pixmap(24,24,Pixmap.Format.RGBA8888);
        
        emptyCirclePixmap.setColor(1f, 1f, 1f, 0.8f);
        emptyCirclePixmap.drawCircle(12, 12, 7);
        emptyCirclePixmap.drawCircle(12, 12, 8);
        emptyCirclePixmap.drawCircle(12, 12, 9);
        emptyCirclePixmap.drawCircle(12, 12, 10);
        emptyCircleTex = new Texture(emptyCirclePixmap);
        // The Texture has already taken the pixel data, so the Pixmap can be freed here.
        emptyCirclePixmap.dispose();
        
        Pixmap filledCirclePixmap = new Pixmap(14,14,Pixmap.Format.RGBA8888);
        filledCirclePixmap.setColor(1f, 1f, 1f, 0.8f);
        // A disc of radius 7 fills the 14x14 image, so its centre sits 7 pixels in from each edge.
        filledCirclePixmap.fillCircle(7, 7, 7);
        filledCircleTex = new Texture(filledCirclePixmap);
        filledCirclePixmap.dispose();
        
        numberOfPointsMatchedYellow = 0.0f;
        numberOfPointsMatchedGreen = 0.0f;
        percentMatchedAll = 0.0f;
        percentMatchedGreen = 0.0f;
	}
	
	public int getCleanPointsCount()
	{
		return cleanPoints.size();
	}
	
	public void addPoint(DataPoint point)
	{
		points.add(points.size(), point);
	}
	
	/**
	 * Returns the live list, not a copy. ImageObject sets and clears match flags on these objects
	 * through it.
	 */
	public ArrayList<DataPoint> getCleanPoints()
	{
		return cleanPoints;
	}
	
	/**
	 * With flipH, each y becomes height - y; for example, height 600 and y 100 give 500. Only the
	 * clean points get the flip, and raw points stay unchanged. Each call appends to cleanPoints
	 * without clearing it.
	 */
	public void makeCleanPath(boolean flipH, float height)
	{
		float transY = 0.0f;
		float multY = 1.0f;
		Gdx.app.debug(LOG_PLACE,"makeCleanPath begin");
	
		if (flipH)
		{
			transY = height;
			multY = -1.0f;
		}
		else
		{
			transY = 0.0f;
			multY = 1.0f;
		}

		ArrayList<DataPoint> newPoints = new ArrayList<DataPoint>();
		
		if (points.size() > 0)
		{
			newPoints.add(points.get(0));
		}
		for (int idx=1; idx < points.size();idx++)
		{			
			newPoints.add(points.get(idx));
		}
		
		Gdx.app.debug(LOG_PLACE,"newPoints.size()="+newPoints.size());

		ArrayList<DataPoint> cleanPointsTmp = new ArrayList<DataPoint>();
		
		if (newPoints.size() > 0)
		{
			// anchorPoint is the current pen position. firstPoint stays the path's first raw
			// point, even after later 'm' moves, and 'z' closes back to it.
			DataPoint anchorPoint = newPoints.get(0);
			DataPoint firstPoint = newPoints.get(0);
			char pointType;
			// A cubic curve takes three consecutive 'c' entries. The first two go into slots 1 and
			// 2 as control points, and the third is the end point. For example, with anchor A,
			// then c C1, c C2 and c E, the count goes 1, 2, 3, and E triggers the curve from A.
			DataPoint[] curvePoints = new DataPoint[3];
			int curvePointsCount = 1;
			
			curvePoints[0] = anchorPoint;
			for (int idx=1; idx < newPoints.size(); idx++)
			{
				DataPoint point = newPoints.get(idx);
				pointType = point.pointType;
				switch (pointType)
				{
				// Moves the pen without emitting any points.
				case 'm':
					anchorPoint = point;
					curvePointsCount = 1;
					curvePoints[0] = anchorPoint;
					break;
				case 'l':
					// line to point
					cleanPointsTmp.add(new DataPoint(anchorPoint.point.x, (anchorPoint.point.y*multY)+transY));
					cleanPointsTmp.add(new DataPoint(point.point.x, (point.point.y*multY)+transY));
					anchorPoint = point;
					curvePointsCount = 1;
					curvePoints[0] = anchorPoint;
					break;
				case 'z':
					// close path
					cleanPointsTmp.add(new DataPoint(point.point.x, (point.point.y*multY)+transY));
					cleanPointsTmp.add(new DataPoint(firstPoint.point.x, (firstPoint.point.y*multY)+transY));
					anchorPoint = firstPoint;
					curvePointsCount = 1;
					curvePoints[0] = anchorPoint;
					break;
				case 'c':
					// curve to point
					if (curvePointsCount == 3)
					{
						ArrayList<DataPoint> curve = new ArrayList<DataPoint>();
						addCurveCleanPoints(curve, curvePoints[0].point.x, (curvePoints[0].point.y*multY)+transY, 
								curvePoints[1].point.x, (curvePoints[1].point.y*multY)+transY,
								curvePoints[2].point.x, (curvePoints[2].point.y*multY)+transY,
								point.point.x, (point.point.y*multY)+transY,
								CURVE_SEGMENTS);
						
						float len = 0;
						
						for (int cPidx=0; cPidx < (curve.size()-1); cPidx++)
						{
							len+=(curve.get(cPidx).point.dst(curve.get(cPidx+1).point));
						}
						
						if (len <= LOW_CURVE_LEN_THRESHOLD)
						{
							addCurveCleanPoints(cleanPointsTmp, curvePoints[0].point.x, (curvePoints[0].point.y*multY)+transY, 
									curvePoints[1].point.x, (curvePoints[1].point.y*multY)+transY,
									curvePoints[2].point.x, (curvePoints[2].point.y*multY)+transY,
									point.point.x, (point.point.y*multY)+transY,
									CURVE_SEGMENTS_LOW);
						}
						else if (len >= HIGH_CURVE_LEN_THRESHOLD)
						{
							addCurveCleanPoints(cleanPointsTmp, curvePoints[0].point.x, (curvePoints[0].point.y*multY)+transY, 
									curvePoints[1].point.x, (curvePoints[1].point.y*multY)+transY,
									curvePoints[2].point.x, (curvePoints[2].point.y*multY)+transY,
									point.point.x, (point.point.y*multY)+transY,
									CURVE_SEGMENTS_HIGH);
						}
						else
						{
							// Between the thresholds, for example at a length of 120, the scratch
							// samples are reused as they are.
							for (int cPidx=0; cPidx < (curve.size()); cPidx++)
							{
								cleanPointsTmp.add(curve.get(cPidx));
							}
						}
						
						anchorPoint = point;
						curvePointsCount = 1;
						curvePoints[0] = anchorPoint;
					}
					else
					{
						curvePoints[curvePointsCount] = point;
						curvePointsCount++;
					}
					break;
				// Any other type char is ignored. The first raw point is used as the start
				// whatever its type.
				default:
					break;
				}
			}
		}
		
		Gdx.app.debug(LOG_PLACE,"clean-up cleanPoints... cleanPointsTmp.size()="+cleanPointsTmp.size());
		// Removes only adjacent points with exactly equal coordinates. For example, A,B,B,C
		// becomes A,B,C, while a later return to A is kept. Every clean point is a new DataPoint,
		// so none is shared with the raw list.
		if (cleanPointsTmp.size() > 0)
		{
			cleanPoints.add(cleanPointsTmp.get(0));
		}
        
		for (int idx=1; idx < cleanPointsTmp.size();idx++)
		{
			if (cleanPointsTmp.get(idx-1).point.x != cleanPointsTmp.get(idx).point.x || cleanPointsTmp.get(idx-1).point.y != cleanPointsTmp.get(idx).point.y)
			{
				cleanPoints.add(cleanPointsTmp.get(idx));
			}			
		}
		
		
		Gdx.app.debug(LOG_PLACE,"cleanPointsTmp.size()="+cleanPointsTmp.size());
		Gdx.app.debug(LOG_PLACE,"cleanPoints.size()="+cleanPoints.size());
		Gdx.app.debug(LOG_PLACE,"makeCleanPath end");
	}
	
	/**
	 * The batch must already be begun by the caller. A matched point is drawn green even if its
	 * yellow flag is also set.
	 */
	public void drawNew(Matrix4 projectionMatrix, SpriteBatch batch)
	{
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);	
		Color savedColor = batch.getColor();
		
		if (cleanPoints.size() > 0)
        {
    		for (int idx=0; idx < cleanPoints.size(); idx++)
    		{
    			if (cleanPoints.get(idx).getMatched())
				{
    				// Green (match)
    				batch.setColor(0,0.7f,0,0.9f);
    				// The texture's half size is subtracted so the circle is centred on the point;
    				// for the 14x14 disc this is 7 on each axis.
    				batch.draw(filledCircleTex, cleanPoints.get(idx).point.x - filledCircleTex.getWidth()/2f, cleanPoints.get(idx).point.y - filledCircleTex.getHeight()/2f);
				}
    			else if (cleanPoints.get(idx).getMatchedYellow())
				{
    				// Yellow (approximate)
    				batch.setColor(0.9f,0.9f,0,0.9f);
					batch.draw(filledCircleTex, cleanPoints.get(idx).point.x - filledCircleTex.getWidth()/2f, cleanPoints.get(idx).point.y - filledCircleTex.getHeight()/2f);
				}
				else
				{
					// Red (no match yet)
					batch.setColor(0.9f,0,0,0.9f);
					batch.draw(emptyCircleTex, cleanPoints.get(idx).point.x - emptyCircleTex.getWidth()/2f, cleanPoints.get(idx).point.y - emptyCircleTex.getHeight()/2f);
				}
    		}
        }
		
		batch.setColor(savedColor);
		Gdx.gl.glDisable(GL20.GL_BLEND);
	}
	
	/**
	 * Keeps the position f and its first, second and third differences. Each step adds the next
	 * difference to the one before, so the cubic is evaluated at t = k/segments using additions
	 * only. segments must be positive, because it is the divisor of the step.
	 */
	void addCurveCleanPoints(ArrayList<DataPoint> pointList, float x1, float y1, float cx1, float cy1, float cx2, float cy2, float x2, float y2, int segments)
	{
	    // Cubic Bezier subdivision by forward differencing
	    float subdiv_step = 1f / segments;
	    float subdiv_step2 = subdiv_step*subdiv_step;
	    float subdiv_step3 = subdiv_step*subdiv_step*subdiv_step;

	    float pre1 = 3.0f * subdiv_step;
	    float pre2 = 3.0f * subdiv_step2;
	    float pre4 = 6.0f * subdiv_step2;
	    float pre5 = 6.0f * subdiv_step3;

	    float tmp1x = x1 - cx1 * 2.0f + cx2;
	    float tmp1y = y1 - cy1 * 2.0f + cy2;

	    float tmp2x = (cx1 - cx2) * 3.0f - x1 + x2;
	    float tmp2y = (cy1 - cy2) * 3.0f - y1 + y2;

	    float fx = x1;
	    float fy = y1;

	    float dfx = (cx1 - x1)*pre1 + tmp1x*pre2 + tmp2x*subdiv_step3;
	    float dfy = (cy1 - y1)*pre1 + tmp1y*pre2 + tmp2y*subdiv_step3;

	    float ddfx = tmp1x*pre4 + tmp2x*pre5;
	    float ddfy = tmp1y*pre4 + tmp2y*pre5;

	    float dddfx = tmp2x*pre5;
	    float dddfy = tmp2y*pre5;

	    while(segments-- > 0)
	    {
	    	// Each pass emits the start of its step and, if the position moved, the end as well.
	    	// This gives about two entries per step, for example t=0, 1/3, 1/3, 2/3, 2/3, 1 for 3
	    	// segments. makeCleanPath later merges the repeats.
	    	pointList.add(new DataPoint(fx, fy));
	    	x1 = fx;
	    	y1 = fy;
	        fx += dfx;
	        fy += dfy;
	        dfx += ddfx;
	        dfy += ddfy;
	        ddfx += dddfx;
	        ddfy += dddfy;	        
	        
		    if (fx != x1 || fy != y1)
		    {
		    	pointList.add(new DataPoint(fx, fy));
		    	x1 = fx;
				y1 = fy;
		    }
	    }
	    
	    if (fx != x1 || fy != y1)
	    {
	    	pointList.add(new DataPoint(fx, fy));
	    	x1 = fx;
	    	y1 = fy;
	    }
	    
	    // Here x1,y1 is the last emitted sample, which can drift slightly from (x2,y2) through
	    // float error. With speed 70, the exact end is added only when the gap is more than 7
	    // units, because 7/70 = 0.1.
	    if (x2 != x1 ||y2 != y1)
	    {
	    	// Add the end point only if reaching it at the current speed takes more than 0.1
			float time=0.0f;
			
			time = (float) (Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1))/speed);									
			if ( time > 0.1f)
			{
				pointList.add(new DataPoint(x2, y2));
			}
	    }
    }
	
	/**
	 * Clean points created by makeCleanPath carry no type, so their type prints as the default
	 * char.
	 */
	public void dumpPathToOutput()
	{
		Gdx.app.debug(LOG_PLACE,"dumpPathToOutput ...... START");				
		Gdx.app.debug(LOG_PLACE,"cleanPoints ...... START");
		for (int idx=0; idx < cleanPoints.size();idx++)
		{
			Gdx.app.debug(LOG_PLACE,"idx="+idx+" type="+cleanPoints.get(idx).pointType+" ("+cleanPoints.get(idx).point.x+","+cleanPoints.get(idx).point.y+")");
		}
		Gdx.app.debug(LOG_PLACE,"dumpPathToOutput ...... END");		
	}
	
	/**
	 * Multiplies each vector in place. No DataPoint is shared between the two lists, so each point
	 * is transformed only once. Objects that other code holds, such as ImageObject's flattened
	 * array, move too.
	 */
	public void transformAllPoints(Matrix3 transformMatrix)
	{
		Gdx.app.debug(LOG_PLACE,"transformAllPoints ...... START");
		
		for (int i=0; i < points.size(); i++) {
			points.get(i).point.mul(transformMatrix);
		}
		
		for (int i=0; i < cleanPoints.size(); i++) {
			cleanPoints.get(i).point.mul(transformMatrix);
		}
		
		Gdx.app.debug(LOG_PLACE,"transformAllPoints ...... END");
		
	}
	
	/**
	 * Must be called only once. After it the lists and textures are null, and any later call on
	 * this path throws.
	 */
	public void dispose() {
		points.clear();
		cleanPoints.clear();
		sr.dispose();
		filledCircleTex.dispose();
		emptyCircleTex.dispose();
		
		points = null;
		cleanPoints = null;
		sr = null;
		filledCircleTex = null;
		emptyCircleTex = null;
	};
}
