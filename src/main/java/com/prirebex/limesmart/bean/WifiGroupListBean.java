/*
 * Groups Android Wi-Fi ScanResult entries under a display title, with the scan results in obj.
 * Unlike KeyGroupListBean it has no group id.
 */
package com.prirebex.limesmart.bean;

import android.net.wifi.ScanResult;

import java.util.ArrayList;

public class WifiGroupListBean extends BaseBean {

    private ArrayList<ScanResult> obj;
    private String title;

    public ArrayList<ScanResult> getObj() {
        return obj;
    }

    public String getTitle() {
        return title;
    }

    public void setObj(ArrayList<ScanResult> obj) {
        this.obj = obj;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
