/*
 * Serializable bean with two string fields, delkey and doorstate, stored and returned unchanged;
 * both are null until set.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class PushModel implements Serializable {

	private String delkey;
	private String doorstate;
	
	public String getDelkey() {
		return delkey;
	}
	public String getDoorstate() {
		return doorstate;
	}
	public void setDelkey(String delkey) {
		this.delkey = delkey;
	}
	public void setDoorstate(String doorstate) {
		this.doorstate = doorstate;
	}
	
}
