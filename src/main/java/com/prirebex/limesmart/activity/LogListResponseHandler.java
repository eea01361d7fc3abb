/*
 * Applies a log-list reply to the list and adapter of DeviceLogActivity, with the constructor's
 * mode choosing between replacing and appending. onFailure hides the footer for every mode, but on
 * success only mode 0 does. A null reply or a result other than 1 leaves the list unchanged.
 */
package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.bean.LogListBean;

import java.lang.reflect.Type;

import org.apache.http.Header;

class LogListResponseHandler extends TypedResponseHandler {

    final DeviceLogActivity activity;
    /**
     * Any value other than 0, 1 or 2 makes onSuccess do nothing at all.
     */
    final int mode;

    LogListResponseHandler(DeviceLogActivity activity, Type type, int mode) {
        super(type);
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable error, Object response) {
        activity.hideFooter();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {

        LogListBean bean = (LogListBean) response;
        // 0 and 1 replace the list, 2 appends the next page
        if(mode==0){
            // Mode 0 is the only mode that hides the footer when a reply arrives; modes 1 and 2
            // leave it as it is.
            activity.hideFooter();
            if(bean!=null && bean.getResult()==1) {
                activity.logList.clear();
                activity.logList.addAll(bean.getObj());
                activity.logAdapter.notifyDataSetChanged();
            }
        }else if(mode==1){
            if(bean!=null && bean.getResult()==1) {
                activity.logList.clear();
                activity.logList.addAll(bean.getObj());
                activity.logAdapter.notifyDataSetChanged();
            }
        }else if(mode==2){
            if(bean!=null && bean.getResult()==1) {
                activity.logList.addAll(bean.getObj());
                activity.logAdapter.notifyDataSetChanged();
            }
        }
    }
}
