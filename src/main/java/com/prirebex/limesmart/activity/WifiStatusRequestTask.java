/*
 * Runs on the UI thread once per polling round. It sends checkWifiConnect with the stored
 * username, the udid held in connectionInfo and wifiName, and WifiStatusResponseHandler handles
 * the reply.
 */
package com.prirebex.limesmart.activity;

import com.prirebex.limesmart.common.ApiRequests;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.TypeTokens;

class WifiStatusRequestTask implements Runnable {
	final WifiPollingTask owner;
	
	WifiStatusRequestTask(WifiPollingTask owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		ApiRequests.checkWifiConnect(owner.activity.context, AppPrefs.getInstance(owner.activity.context).getUsername(), 
				owner.activity.connectionInfo, owner.activity.wifiName, new WifiStatusResponseHandler(this, TypeTokens.getBaseBeanType()));
	}
}
