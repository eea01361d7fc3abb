/*
 * Serializable bean holding two version pairs, versionCode/versionName and
 * nVersionCode/nVersionName; nothing checks that the pairs differ or relate, and unset codes read
 * as 0.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class VersionInfoModel implements Serializable {
	private int versionCode;
	private String versionInfo;
	private String versionName;
	private int nVersionCode;
	private String nVersionName;


	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public String getVersionName() {
		return versionName;
	}

	/**
	 * The accessors keep the lowercase n, as getnVersionCode and setnVersionCode, matching the
	 * field names.
	 */
	public int getnVersionCode() {
		return nVersionCode;
	}

	public String getnVersionName() {
		return nVersionName;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionInfo(String versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setnVersionCode(int nVersionCode) {
		this.nVersionCode = nVersionCode;
	}

	public void setnVersionName(String nVersionName) {
		this.nVersionName = nVersionName;
	}

}
