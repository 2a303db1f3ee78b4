/*
 * Starts the libGDX game inside this Android activity and gives it a payment resolver bound to the
 * activity. Activity results go to that resolver first, and only results it does not claim reach
 * the default activity handling.
 */
package com.renlato.kidsdrawlearn;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.renlato.util.PaymentResolverAndroid;

public class MainActivity extends AndroidApplication {
    private static final String LOG_PLACE = "KDL MainActivity";
    private PaymentResolverAndroid paymentResolver;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();

    // The resolver is built before the game so the game is constructed with a resolver already
    // tied to this activity.
    paymentResolver = new PaymentResolverAndroid(this);
    initialize(new KidsDrawLearn(paymentResolver), cfg);
  }
  

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data){
      Gdx.app.debug(LOG_PLACE, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	  // The resolver returns true when it has consumed the result.
	  if (!paymentResolver.handleActivityResult(requestCode, resultCode, data)) {
		  super.onActivityResult(requestCode, resultCode, data);
	  } else {
		  Gdx.app.debug(LOG_PLACE, "onActivityResult handled by IABUtil.");
	  }
  }
}
