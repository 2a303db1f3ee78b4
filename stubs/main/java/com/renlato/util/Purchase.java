/*
 * Stand-in for the store's in-app billing purchase record (this host has no app store; see
 * IabHelper), read from the purchase data that the store's purchase activity returns.
 */
package com.renlato.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	String mSku;
	int mPurchaseState;
	String mDeveloperPayload;

	Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mPurchaseState = o.optInt("purchaseState");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku() {
		return mSku;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}
}
