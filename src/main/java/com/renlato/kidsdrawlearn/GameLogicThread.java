/*
 * Runs a background loop that, about every 16 ms, pops one touched point from the shared queue to
 * be marked as matched and, when animate is set, walks the learning screen's sprite along its list
 * of data points. updateSpriteLocation keeps copies of the current segment's ends in currPoint and
 * nextPoint, moves currentSpritePosition toward nextPoint and advances currentPointIdx when a
 * segment is done. At each point flagged first on a path the sprite pauses for NEW_PATH_DELAY_TIME
 * with a hop tween and sound. isTimelineFinished is set once the last point is reached. All state
 * is shared with the game and screen objects without locking.
 */
package com.renlato.kidsdrawlearn;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.renlato.graphics.DataPoint;

public class GameLogicThread extends Thread {
	private static final String LOG_PLACE = "GameLogicThread"; 
	
	//access to data objects	
  	KidsDrawLearn game;
	//while this is true the loop idles instead of processing points
	boolean terminate;	
	/**
	 * Last point popped from pointsQueue; only its x and y are used.
	 */
	Vector3 point;
	public boolean animate;
	float dist;
	float speed;

	//helper variables to avoid garbage collection 
	DataPoint currPoint;
	DataPoint nextPoint;
	Vector2 currPos;
	Vector2 directionVec;
	Vector2 nextPos;
	Vector2 v1, v2;
	float alfa, beta, gamma;
	float incr;
	Vector2 TB, TT;
	Vector2 AB, BC;
	Vector2 directionVec2;
	Vector2 nextPosPrim;
	Vector2 v2Prim;
	float teta, distCurB;
	float delta, overDist;
	
	/**
	 * Caps the frame time used per step, so a slow frame moves the sprite at most speed times
	 * 0.04.
	 */
	float deltaFixed;
	
	/**
	 * Seconds spent pausing at the first point of the current path.
	 */
	float timePassedFirstOnPath;
	boolean  waitForFirstOnPath;
	boolean soundAndTimelineAdded;
		
	/**
	 * When true, the next updateSpriteLocation resets the pause state and reloads the segment from
	 * currentPointIdx.
	 */
	public boolean newGame;
	boolean draw;
	boolean recalculateDirVec;
		
	Timeline tTmp;
	
	public GameLogicThread(KidsDrawLearn g) {
		super();
		game = g;
		// The thread starts idle, processing nothing until setTerminate(false) is called.
		terminate = true;
		dist=0;
		
		//helper variables to avoid garbage collection 
		currPoint = new DataPoint(0.0f,0.0f);
		nextPoint = new DataPoint(0.0f,0.0f);		 
		currPos = new Vector2();
		directionVec = new Vector2();
		nextPos = new Vector2();
		v1 = new Vector2();
		v2 = new Vector2();
		TB = new Vector2();
		TT = new Vector2();		
		AB = new Vector2();		
		BC = new Vector2();	
		directionVec2 = new Vector2();
		nextPosPrim = new Vector2();
		v2Prim = new Vector2();
		
		deltaFixed = 0.04f;

		timePassedFirstOnPath = 0.0f;
		waitForFirstOnPath = true;
		soundAndTimelineAdded = false;
		
		newGame = true;
		draw = false;
		recalculateDirVec = false;
	}
	
	public void setTerminate(boolean t) {
		Gdx.app.debug(LOG_PLACE, "setTerminate t="+t);
		this.terminate = t;
	}

	public void processPointStack() {		
        // At most one point is taken per call, so a backlog drains one point per loop pass.
        if (game.pointsQueue.size() > 0) {        	
            point = game.pointsQueue.pop();        
            game.learningScreen.searchTree.markMatched(point.x,point.y, game.learningScreen.dataPoints, game);
        }
	}
	
	public void updateSpriteLocation(boolean bPlaySound) {
		delta = Gdx.graphics.getDeltaTime();
		// E.g. a 0.1 s frame is cut to 0.04 s, so the step is speed times 0.04; on level 2 speed
		// is 1.7 times ANIM_SPEED.
		delta = Math.min(deltaFixed, delta);	
		speed = KidsDrawLearn.ANIM_SPEED;
		if (game.level == 2) {
			speed = speed * 1.7f;
		}
		incr = speed * delta;
		
		if (newGame) {
	        timePassedFirstOnPath = 0.0f;
	        waitForFirstOnPath = true;
	        soundAndTimelineAdded = false;	        
			newGame = false;
			game.isTimelineFinished = false;
			
	        // Building the first segment needs two points; with fewer, currPoint and nextPoint
	        // keep their old values.
	        if (game.learningScreen.dataPoints.size>=2) {
				currPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx));
				nextPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx+1));
				directionVec.set(nextPoint.point.x - currPoint.point.x, nextPoint.point.y - currPoint.point.y);
				directionVec.nor();
				recalculateDirVec = false;
	        }
			
		}	
		
        if (game.learningScreen.dataPoints.size > 0) {			        	
        	// Nothing moves once currentPointIdx is on the last point.
        	if (game.learningScreen.currentPointIdx + 1 < game.learningScreen.dataPoints.size) {
	            currPos.set(game.learningScreen.currentSpritePosition.point);	            

       			// Normalized to unit length, so incr is exactly the distance moved along the
       			// segment.
       			directionVec.set(nextPoint.point.x - currPoint.point.x, nextPoint.point.y - currPoint.point.y);
	            directionVec.nor();

            	//at the start of a path the sprite waits and hops before moving on
            	if (currPoint.isFirstOnPath() && waitForFirstOnPath) {
            		// The hop and sound are added only once per pause: scale to 2 over 0.25 s,
            		// then back to 1 over 0.25 s.
            		if (soundAndTimelineAdded == false) {
            			if (game.isSoundOn && bPlaySound) {
		                	game.manager.get("audio/se_hop.mp3", Sound.class).play();
		                }            			             				
	                	game.tweenManager.add(Timeline.createSequence()
	                	    .push(Tween.to(game.learningScreen.sprite, SpriteObjectAccessor.SCALE_XY, 0.25f).target(2.0f, 2.0f))
	                		.push(Tween.to(game.learningScreen.sprite, SpriteObjectAccessor.SCALE_XY, 0.25f).target(1.0f, 1.0f))
	                	);
       
	                    game.tweenManager.resume();	                    	                    			
	                    soundAndTimelineAdded = true;
            		}
                	timePassedFirstOnPath +=delta;
                	// After the delay the next call falls to the else branch and the sprite starts
                	// moving.
                	if (timePassedFirstOnPath > KidsDrawLearn.NEW_PATH_DELAY_TIME) {
                		waitForFirstOnPath = false;
                   		timePassedFirstOnPath = 0.0f;
                		soundAndTimelineAdded = false;
                	}
                } else {
            		timePassedFirstOnPath = 0.0f;
            		soundAndTimelineAdded = false;
            		// A new path starts at nextPoint: the sprite jumps there without moving across
            		// the gap, is marked 'S' as a path start, and will pause again there.
            		if (nextPoint.isFirstOnPath()) {        		            				
           				waitForFirstOnPath = true;
            	        timePassedFirstOnPath = 0.0f;
            	        soundAndTimelineAdded = false;
            			game.learningScreen.currentPointIdx++;   
            			game.learningScreen.currentSpritePosition.set(nextPoint);
            			game.learningScreen.currentSpritePosition.pointType = 'S';         				            				
           	        	if (game.learningScreen.currentPointIdx + 1 < game.learningScreen.dataPoints.size) {
           	        		currPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx));
           	        		nextPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx+1));
        	                directionVec.set(nextPoint.point.x - currPoint.point.x, nextPoint.point.y - currPoint.point.y);
        	                directionVec.nor();	
        	            } else {
        	            	game.isTimelineFinished = true;
        	            }        			
            		} else if ( (currPoint.point.x == nextPoint.point.x) && (currPoint.point.y == nextPoint.point.y) ) {     
           				game.learningScreen.currentPointIdx++;     
           				game.learningScreen.currentSpritePosition.set(nextPoint);
           				game.learningScreen.currentSpritePosition.pointType = 'N';          				
           	        	if (game.learningScreen.currentPointIdx + 1 < game.learningScreen.dataPoints.size) {
                           	currPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx));
                           	nextPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx+1));
           	                directionVec.set(nextPoint.point.x - currPoint.point.x, nextPoint.point.y - currPoint.point.y);
           	                directionVec.nor();           					
           				} else {
           					game.isTimelineFinished = true;
           				}
            		} else {
		            	nextPos.set(currPos.x + incr*directionVec.x, currPos.y + incr*directionVec.y);
	       				//snap to the next point once the step would overshoot it
	       				if (currPoint.point.dst2(nextPos) >= currPoint.point.dst2(nextPoint.point)) {	       					
           				 	game.learningScreen.currentSpritePosition.point.set(nextPoint.point);
           				 	game.learningScreen.currentSpritePosition.pointType = 'N';
	           	        	game.learningScreen.currentPointIdx++;
	           	        	if (game.learningScreen.currentPointIdx + 1 < game.learningScreen.dataPoints.size) {
	               				currPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx));
	               				nextPoint.set(game.learningScreen.dataPoints.get(game.learningScreen.currentPointIdx+1));
	       	                    directionVec.set(nextPoint.point.x - currPoint.point.x, nextPoint.point.y - currPoint.point.y);
	       	                    directionVec.nor();
	       					} else {
	       						game.isTimelineFinished = true;
	       					}
	       				} else {
	       					// Otherwise the sprite moves the full step along the segment.
	       					game.learningScreen.currentSpritePosition.point.set(nextPos);
	       					game.learningScreen.currentSpritePosition.pointType = 'N';
		            	}	            	
            		}
        	    }
           	} 
        }	
	}
	
	@Override
	public void run() {
		Gdx.app.debug(LOG_PLACE, "start");
		
		// The loop has no exit; terminate only switches it between working and idling.
		while(true) {
			if (terminate == false) {				
				processPointStack();
				if (animate) {
					updateSpriteLocation(true);
				}
			} else {
				// While idle the pause state is reset, so on restart the sprite waits again at a
				// path start.
				timePassedFirstOnPath = 0.0f;
		        waitForFirstOnPath = true;
		        soundAndTimelineAdded = false;
			}
			try {
			    // The sleep gives roughly 60 passes per second; interruptions are ignored and the
			    // loop goes on.
			    Thread.sleep(16);
			} catch(InterruptedException e) {
			}			
		}	
	}

}
