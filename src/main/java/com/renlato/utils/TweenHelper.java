/*
 * Serves as a tween-engine callback that only writes a debug log line naming each event type it
 * receives among START, BEGIN, END, COMPLETE and ANY_FORWARD.
 */
package com.renlato.utils;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

public class TweenHelper implements TweenCallback {


	public TweenHelper(KidsDrawLearn game){
		
	}
	
	/**
	 * Each check is independent, so a type value equal to several constants would log once per
	 * match.
	 */
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if(type==TweenCallback.START)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.START");
		if(type==TweenCallback.BEGIN)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.BEGIN");
		if(type==TweenCallback.END)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.END");
		if(type==TweenCallback.COMPLETE)Gdx.app.debug(LOG_PLACE, "-------------------- TweenCallback.COMPLETE");
		if(type==TweenCallback.ANY_FORWARD)Gdx.app.debug(LOG_PLACE, "-------------------- TweenCallback.ANY_FORWARD");
		
	}

	public void dispose(){
		
	}
	
	private static final String LOG_PLACE = "TweenHelper";

	
}
