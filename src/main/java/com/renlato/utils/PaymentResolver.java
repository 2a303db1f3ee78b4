/*
 * Declares the purchase operations the game calls: binding the game and the group-selection
 * screen, opening and closing a connection, querying availability, and starting, listing or
 * restoring purchases by pid.
 */
package com.renlato.utils;

import com.renlato.kidsdrawlearn.GroupSelectImage;
import com.renlato.kidsdrawlearn.KidsDrawLearn;

public interface PaymentResolver {

	public void setGame(KidsDrawLearn game);
	public void setSelectImage(GroupSelectImage selectImage);
	public void initConnection();
	public boolean isIabAvailable();
	public String getIabMessage();
	public void closeConnection();
	public void getItemsPurchased(boolean repurchase);
	public void initPurchase(String pid);
	public void initPurchaseAll();
	public void restorePurchase();
	
}
