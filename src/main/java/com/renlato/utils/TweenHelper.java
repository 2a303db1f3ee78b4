package com.renlato.utils;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

public class TweenHelper implements TweenCallback {


	public TweenHelper(KidsDrawLearn game){
		
	}
	
	@Override
	public void onEvent(int type, BaseTween<?> source) {
		if(type==2)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.START");
		if(type==1)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.BEGIN");
		if(type==4)Gdx.app.debug(LOG_PLACE, "------------------ TweenCallback.END");
		if(type==8)Gdx.app.debug(LOG_PLACE, "-------------------- TweenCallback.COMPLETE");
		if(type==15)Gdx.app.debug(LOG_PLACE, "-------------------- TweenCallback.ANY_FORWARD");
		
	}

	public void dispose(){
		
	}
	
	private static final String LOG_PLACE = "TweenHelper";

	
}
