/*
 * Serializable address-book entry; SuperBuyApi.getAddress returns lists of it, and AddressAdapter
 * shows its name, phones and joined address.
 */
package com.cyvato.o2oApp.address.struct;

import java.io.Serializable;

public class AddressClass implements Serializable{

	public int Idx;
	public String MemberId;
	public String Gender;
	public String Name;
	public String Address;
	public String Tel;
	public String Mobile;
    public String ZipCode;
    public String Country;
    public String Area;
}
