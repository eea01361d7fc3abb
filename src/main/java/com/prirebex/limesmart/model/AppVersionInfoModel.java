/*
 * Serializable bean with the latest app version details; setters store values as given with no
 * checks, and unset fields read as null or 0.
 */
package com.prirebex.limesmart.model;

import java.io.Serializable;

public class AppVersionInfoModel implements Serializable{
	private String appUrl;//当前app的下载路径
	private int appVersionCode;//当前app最新版本号
	private String appVersionInfo;//当前app最新版本的版本信息
	private String appVersionName;//当前app最新版本名称
	/**
	 * Held as an int rather than a boolean; nothing here limits it to particular values, so
	 * readers must agree on its encoding.
	 */
	private int ifMandatory;//当前app是否强制更新
	
	
	public String getAppUrl() {
		return appUrl;
	}
	public int getAppVersionCode() {
		return appVersionCode;
	}
	public String getAppVersionInfo() {
		return appVersionInfo;
	}
	public String getAppVersionName() {
		return appVersionName;
	}
	public int getIfMandatory() {
		return ifMandatory;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
	public void setAppVersionInfo(String appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
	}
	public void setAppVersionName(String appVersionName) {
		this.appVersionName = appVersionName;
	}
	public void setIfMandatory(int ifMandatory) {
		this.ifMandatory = ifMandatory;
	}
}
