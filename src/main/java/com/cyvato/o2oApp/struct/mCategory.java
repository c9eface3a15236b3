/*
 * Serializable category record with id, location, name and url.
 */
package com.cyvato.o2oApp.struct;

import java.io.Serializable;

public class mCategory implements Serializable {
	public int id;
	public String location;
	public String name;
	public String url;
	
	mCategory(){
		
	}
	
	@Override
	public String toString() {
		// A null name falls back to location, which may itself be null.
		if(name == null) return location;
		return name;
	}
}
