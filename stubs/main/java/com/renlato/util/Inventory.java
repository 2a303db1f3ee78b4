/*
 * Stand-in for the store's in-app billing inventory (this host has no app store; see IabHelper):
 * the SKUs that the store says the user owns.
 */
package com.renlato.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	final Set<String> ownedSkus;

	Inventory(Set<String> owned) {
		ownedSkus = new HashSet<String>(owned);
	}

	public boolean hasPurchase(String sku) {
		return ownedSkus.contains(sku);
	}
}
