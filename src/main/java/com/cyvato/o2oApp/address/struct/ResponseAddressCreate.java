/*
 * Reply body of SuperBuyApi.createAddress, carrying the new entry's AddressBookId.
 */
package com.cyvato.o2oApp.address.struct;

public class ResponseAddressCreate {
	public int AddressBookId;
}
