/*
 * Implements the game's payment interface on Android in-app billing. initConnection builds the
 * helper and starts its asynchronous setup, whose callback sets isIabAvailable. getItemsPurchased
 * and initPurchase check that flag; when it is set, they post work to the UI thread, where the
 * helper queries the inventory or launches the purchase flow. The result callbacks lock or unlock
 * groups through game.olh and refresh selImg's buttons, so setGame and setSelectImage must be
 * called before any callback runs. The activity has to pass its results to handleActivityResult to
 * finish a purchase. closeConnection disposes the helper.
 */
package com.renlato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.renlato.kidsdrawlearn.GroupSelectImage;
import com.renlato.kidsdrawlearn.KidsDrawLearn;
import com.renlato.utils.PaymentResolver;

public class PaymentResolverAndroid implements PaymentResolver {

	private static final String LOG_PLACE = "PaymentResolverAndroid";
	
	final Context appContext;
	final AndroidApplication app;

	KidsDrawLearn game;
	GroupSelectImage selImg;

	IabHelper mHelper;
	public boolean isIabAvailable;

	String iabMessage;

	public PaymentResolverAndroid(final Context appContext) {
		this.appContext = appContext;
		// The context must be the AndroidApplication itself; any other Context fails this cast
		// with a ClassCastException.
		app = (AndroidApplication) appContext;

		// Billing counts as unavailable until the setup callback reports success.
		isIabAvailable = false;

		iabMessage = new String();

	}
	
	@Override
	public void setGame(KidsDrawLearn g) {
		game = g;
	}

	@Override
	public void setSelectImage(GroupSelectImage sImg) {
		selImg = sImg;
	}
	
	String getFirstPiecePubK() {
		
		return new String("YOUR_PUBLIC_KEY_PART_1");
		
	}
	
	String getSecondPart() {
		
		return "YOUR_PUBLIC_KEY_PART_3";
		
	}
	
	@Override
	public String getIabMessage() {
		return iabMessage;
	}

	@Override
	public void initConnection() {
		String kMid = "YOUR_PUBLIC_KEY_PART_2";
		
		// the public key is assembled from its three pieces
		String base64EncodedPublicKey = getFirstPiecePubK()+kMid+getSecondPart();
		
		mHelper = new IabHelper(appContext, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(false);

		Gdx.app.debug(LOG_PLACE, "mHelper setup... ");
		// Start setup. This is asynchronous and the specified listener will be
		// called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Gdx.app.debug(LOG_PLACE, "onIabSetupFinished start...");

				//Check Result Code
				//startSetup results.
				Gdx.app.debug(LOG_PLACE, "onIabSetupFinished result.getResponse() = "
						+ result.getResponse());
				Gdx.app.debug(LOG_PLACE, "onIabSetupFinished result.getMessage() = "
						+ result.getMessage());
				Gdx.app.debug(LOG_PLACE, "onIabSetupFinished result.isFailure() = "
						+ result.isFailure());
				Gdx.app.debug(LOG_PLACE, "onIabSetupFinished result.isSuccess() = "
						+ result.isSuccess());

				// On failure the helper's message is kept for getIabMessage, and the flag stays
				// false, so later queries and purchases are skipped.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Gdx.app.debug(LOG_PLACE,
							"onIabSetupFinished Problem setting up In-app Billing: " + result);
					isIabAvailable = false;
					iabMessage = result.getMessage();
				} else {
					// Hooray, IAB is fully set up!
					Gdx.app.debug(LOG_PLACE,
							"onIabSetupFinished Hooray, IAB is fully set up OKOKOKOKOKOKOKOKOKOKOKOKOK");
					isIabAvailable = true;
				}
			}
		});

	}

	@Override
	public void getItemsPurchased(final boolean bUpdateUI) {
		Gdx.app.debug(LOG_PLACE, "getItemsPurchased... ");
				
		// Without billing, only group 0 is unlocked and no UI refresh happens, even if bUpdateUI
		// is true.
		if (isIabAvailable == false) {
			Gdx.app.debug(LOG_PLACE, "getItemsPurchased IAB NOT AVAILABLE! Unlock only first");
			game.olh.unlockPid(0);
			return;
		}

		// The inventory query is posted to the Android UI thread, and its callback is given to the
		// helper from there.
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				final IabHelper.QueryInventoryFinishedListener mQueryFinishedListener //
				= new IabHelper.QueryInventoryFinishedListener() {

					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

						Gdx.app.debug(LOG_PLACE, "onQueryInventoryFinished start...");

						//Check Result Code
						Gdx.app.debug(LOG_PLACE,
								"onQueryInventoryFinished result.getResponse() = "
										+ result.getResponse());
						Gdx.app.debug(LOG_PLACE,
								"onQueryInventoryFinished result.getMessage() = "
										+ result.getMessage());
						Gdx.app.debug(LOG_PLACE,
								"onQueryInventoryFinished result.isFailure() = "
										+ result.isFailure());
						Gdx.app.debug(LOG_PLACE,
								"onQueryInventoryFinished result.isSuccess() = "
										+ result.isSuccess());

						// On a failed query, the saved purchase data is read from file, and group
						// 0 is unlocked whatever the file holds.
						if (result.isFailure()) {
							// handle error here
							Gdx.app.debug(LOG_PLACE,
									"getItemsPurchased !!!! ERROR !!!!: " + result.mMessage);
							
							Gdx.app.debug(LOG_PLACE,
									"getItemsPurchased read from file");
							//try to read from file:
							game.olh.readPurchaseDataFromFile();
							//and as it's only failure, unlock first
							game.olh.unlockPid(0);
							
						} else {

							//the first group is always unlocked
							game.olh.unlockPid(0);
							
							// Owning the all-groups product unlocks every index from 0 to size
							// minus 1. With 5 groups, indices 0 to 4 are unlocked, and each button
							// is refreshed when bUpdateUI is set.
							if (inventory.hasPurchase("pid_all_groups")) {
								
								Gdx.app.debug(LOG_PLACE,	"onQueryInventoryFinished - PURCHASED - UNLOCK ALL");
								
								for (int idx = 0; idx < game.olh.list.size(); idx++) {
									
									game.olh.unlockPid(idx);
									
									if(bUpdateUI)
									  selImg.updateButtonLockFlag(idx);
									
								}
								
							} else {
							
							// Otherwise each group from index 1 is checked by its own pid, and
							// unowned groups are locked. Group 0 was already unlocked above and is
							// never locked here.
							for (int i = 1; i < game.olh.list.size(); i++) {

								Gdx.app.debug(LOG_PLACE, "onQueryInventoryFinished successs???... ");
								
								boolean mIsPurchased = inventory
										.hasPurchase(game.olh.list.get(i).pid);

								if (mIsPurchased) {
									Gdx.app.debug(LOG_PLACE,
											"onQueryInventoryFinished - PURCHASED - UNLOCK i=" + i);
									game.olh.unlockPid(i);
									
									if(bUpdateUI)
										selImg.updateButtonLockFlag(i);
									
								} else {
									Gdx.app.debug(LOG_PLACE,
											"onQueryInventoryFinished - NOT PURCHASED - LOCK i=" + i);
									game.olh.lockPid(i);
									if(bUpdateUI)
										selImg.updateButtonLockFlag(i);
								}

							}
							
							}
							
							Gdx.app.debug(LOG_PLACE, "onQueryInventoryFinished end");
							
						}

					}
				};

				Gdx.app.debug(LOG_PLACE, "getItemsPurchased queryInventoryAsync... ");
				mHelper.queryInventoryAsync(mQueryFinishedListener);				

			}

		});

	}

	@Override
	public void closeConnection() {
		// The null check lets this run before initConnection or twice in a row; the helper is
		// dropped either way.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
	}

	@Override
	public void initPurchase(final String pid) {
		Gdx.app.debug(LOG_PLACE, "initPurchase... ");

		// Without billing the request returns silently, and the purchase listener is never called.
		if (isIabAvailable == false) {
			Gdx.app.debug(LOG_PLACE, "getItemsPurchased IAB NOT AVAILABLE!");
			return;
		}
				
		app.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				final IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener //
				= new IabHelper.OnIabPurchaseFinishedListener() {
					public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

						
						// A failed result returns before the switch, so neither game.olh nor
						// selImg is touched.
						if (result.isFailure()) {
							Gdx.app.debug(LOG_PLACE, "onIabPurchaseFinished Error purchasing: "
									+ result);
							return;
						} else {
							switch (result.getResponse()) {
							case 0: // Success
								Gdx.app.debug(LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - OK... ");
								String rPid = purchase.getSku();
								Gdx.app.debug(LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - pid = "
												+ pid + " rPid = " + rPid);
								// Unlocks only when the returned SKU matches the requested pid,
								// ignoring case, and the purchase state is 0. A result for another
								// product changes nothing.
								if (pid.equalsIgnoreCase(rPid) == true) {
									if (purchase.getPurchaseState() == 0) {
										game.olh.unlockPid(pid);
										
										selImg.updateButtonLockFlag();
										
										Gdx.app.debug(LOG_PLACE,
												"onIabPurchaseFinished - PURCHASED - UNLOCK pid="
														+ pid);
									}

								}
								
								break;
							case 1: // User pressed back or canceled a dialog
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - CANCELLED... DO NOTHING");
								
								break;
							case 3: // Billing API version is not supported for the type requested
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - BILLING UNAVAILABLE... DO NOTHING");

								break;
							case 4: // Requested product is not available for purchase
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - ITEM UNAVAILABLE... DO NOTHING");

								break;
							case 5: // Invalid arguments provided to the API
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - DEVELOPER ERROR... DO NOTHING");
								
								break;
							case 6: // Fatal error during the API action
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - RESULT ERROR... DO NOTHING");

								break;
							case 7: // Failure to purchase since item is already owned
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - ITEM OWNED... ");
								// An already-owned item goes through the same SKU and state checks
								// as a new purchase and unlocks the same way.
								rPid = purchase.getSku();
								Gdx.app.debug(LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - pid = " + pid
												+ " rPid = " + rPid);
								if (pid.equalsIgnoreCase(rPid) == true) {
									if (purchase.getPurchaseState() == 0) {
										game.olh.unlockPid(pid);
										
										selImg.updateButtonLockFlag();
										
										Gdx.app.debug(LOG_PLACE,
												"onIabPurchaseFinished - OWNED - UNLOCK pid=" + pid);
									}

								}
								
								break;
							case 8: // Failure to consume since item is not owned
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished initPurchase success - ITEM NOT OWNED... DO NOTHING");

								break;

							default:
								Gdx.app.debug(
										LOG_PLACE,
										"onIabPurchaseFinished unknown result code.... DO NOTHING");

								break;

							}// End of switch(result.getResponse())
						} // End of else if (result.isFailure()) {

					}
				};
				
				
				Gdx.app.debug(LOG_PLACE, "initPurchase launch purchase... ");
				// The helper's purchase result reaches the activity with this request code, which
				// passes it on through handleActivityResult.
				final int pRequestCode = 10001;

				// the encoded device serial is passed as the developer payload
				String deviceId = Build.SERIAL;
				String deviceIDEncoded = Base64.encode(deviceId.getBytes());
				String userIdentification = deviceIDEncoded;
				Gdx.app.debug(LOG_PLACE, "initPurchase deviceId = " + deviceId);
				Gdx.app.debug(LOG_PLACE, "initPurchase deviceIDEncoded = " + deviceIDEncoded);
				
				mHelper.launchPurchaseFlow((Activity) appContext, pid, pRequestCode,
						mPurchaseFinishedListener, userIdentification);
				
			}
			
		});

	}

	// Handles purchase results
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// This dereferences mHelper, so it may only be called between initConnection and
		// closeConnection.
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean isIabAvailable() {
		return isIabAvailable;
	}

	@Override
	public void initPurchaseAll() {
		// A successful purchase unlocks this pid directly. The full unlock of every group happens
		// when getItemsPurchased next finds it in the inventory.
		initPurchase("pid_all_groups");

	}

	@Override
	public void restorePurchase() {
		// Restoring reruns the inventory query with the button refresh turned on.
		getItemsPurchased(true); //update ui
	}

}
