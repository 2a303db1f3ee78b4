/*
 * Stores a sequence of point paths, filled by addPath and then addPoint, and a cursor of path and
 * point indexes advanced by next. The getters clamp an index past the end to the last element, but
 * they still throw on an empty list.
 */
package com.renlato.graphics;

import java.util.ArrayList;

public class DataObject {
	ArrayList<DataPath>pathSequence;
	
	int currentPathIdx =0;
	int currentPointIdx = 0;
	String filePath;
	public enum PathState {PATH_SAME, PATH_NEXT, PATH_END};
	
	public DataObject() {
		pathSequence = new ArrayList<DataPath>();
	}
	
	// adds a new, empty path to the sequence
	public void addPath() {
		DataPath p = new DataPath();
		p.name = "Path_" + pathSequence.size();
		pathSequence.add(p);
	}
	
	public void addPoint(DataPoint pt) {
		// Points always go to the last path, so at least one addPath call must come first, or
		// get(-1) throws.
		DataPath p = pathSequence.get(pathSequence.size() - 1);
		p.points.add(p.points.size(), pt);
	}
	
	public DataPath getCurrentPath() {
		
		return 	pathSequence.size() <= currentPathIdx ?
				pathSequence.get(pathSequence.size() - 1) :
				pathSequence.get(currentPathIdx);
		
	}
	
	public DataPoint getCurrentPoint() {
		
		return 	getCurrentPath().points.size() <= currentPointIdx ?
				getCurrentPath().points.get(getCurrentPath().points.size() - 1) :
				getCurrentPath().points.get(currentPointIdx);
		
	}
	
	/**
	 * Example with paths of 3 and 2 points: at (0,2) the cursor moves to (1,0) and returns
	 * PATH_NEXT. At (1,1) it stays put and returns PATH_END.
	 */
	public PathState next() {
		PathState state;
		
		
		if (currentPointIdx + 1 < getCurrentPath().points.size()) {
			currentPointIdx++;
			state =  PathState.PATH_SAME;
		} 
		else if (currentPathIdx + 1 < pathSequence.size()) {
			// The new path may be empty. getCurrentPoint would then throw.
			currentPathIdx++;
			currentPointIdx = 0;
			state =  PathState.PATH_NEXT;
		} else {
			state =  PathState.PATH_END;
		}
		
		return state;
	}
}
