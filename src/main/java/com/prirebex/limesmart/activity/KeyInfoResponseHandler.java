/*
 * Fills the key details screen from the server's key record and chooses which action buttons it
 * offers. Every reply hides the footer progress bar, and a transport failure only shows a toast.
 * On success the record goes into activity.keyModel and the layout splits three ways. Role 1 shows
 * a single remark line with a retrieve button. Otherwise the info block appears, and whether the
 * user is the creator and the key's accessType choose between a retrieve-only button and
 * agree/reject buttons. keyMode records what the secondary button means: 1 for retrieve, 2 for
 * reject.
 */
package com.prirebex.limesmart.activity;

import android.text.TextUtils;
import android.view.View;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.KeyBean;
import com.prirebex.limesmart.common.AppPrefs;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.common.ToastUtils;

import java.lang.reflect.Type;

import org.apache.http.Header;

class KeyInfoResponseHandler extends TypedResponseHandler {

    final KeyinfoActivity activity;

    KeyInfoResponseHandler(KeyinfoActivity activity, Type type) {
        super(type);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // 移除progressbar
        activity.hideFooter();

        ToastUtils.showWarningToast(activity.context, activity.getString(R.string.key_info_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // 移除progressbar
        activity.hideFooter();

        KeyBean keyBean = (KeyBean) response;
        // The null check on obj matters because every branch below reads fields of keyModel.
        if (keyBean != null && keyBean.getResult() == 1 && keyBean.getObj() != null) {
            activity.keyModel = keyBean.getObj();
            // Role 1 uses the compact remark layout and hides the info container; primaryButton's
            // visibility is not set in this branch, so it keeps whatever it already had.
            if (activity.keyModel.getRole() == 1) {
                activity.remarkView.setVisibility(View.VISIBLE);
                activity.infoContainer.setVisibility(View.GONE);

                activity.secondaryButton.setVisibility(View.VISIBLE);   // 取回
                // keyMode tells which action the secondary button stands for: 1 here and in the
                // retrieve cases below, 2 in the agree/reject case.
                activity.keyMode = 1;

                activity.secondaryButton.setText(activity.getString(R.string.key_info_retrieve));

                        // The remark joins three string resources around the formatted creation
                        // time and the creator's name.
                        activity.remarkView.setText(activity.getString(R.string.key_info_info1) + AppUtils.formatTimestamp(activity.keyModel.getCreateTime())
                                + activity.getString(R.string.key_info_info2) + activity.keyModel.getCreator() + activity.getString(R.string.key_info_info3));
            } else {
                activity.remarkView.setVisibility(View.GONE);
                activity.infoContainer.setVisibility(View.VISIBLE);

                activity.sentTimeView.setVisibility(View.VISIBLE);

                activity.sentTimeView.setText(activity.getString(R.string.key_info_remark) + AppUtils.formatTimestamp(activity.keyModel.getCreateTime()));

                activity.keyTypeView.setVisibility(View.VISIBLE);
                activity.timeView.setVisibility(View.VISIBLE);

                // Type 1 and type 2 each map to a named device label; any other value, including
                // 0, falls back to the key_devmode label.
                if (1==activity.keyModel.getType()){
                    activity.keyTypeView.setText(activity.getString(R.string.key_info_device) + ":"
                            +activity.getString(R.string.demo_type_plus));
                }
                else if (2==activity.keyModel.getType()){
                    activity.keyTypeView.setText(activity.getString(R.string.key_info_device) + ":"
                            +activity.getString(R.string.demo_type_devboard));
                }
                else {
                    activity.keyTypeView.setText(activity.getString(R.string.key_info_device) + ":"
                            +activity.getString(R.string.key_devmode));
                }
                // The usage period is the server-supplied description text, shown as received and
                // not computed here.
                activity.timeView.setText(activity.getString(R.string.key_info_usetime) + ":" + activity.keyModel.getMdescription());

                // Compares the username saved at login by LoginResponseHandler with the key's
                // creator to find out whether this user granted the key.
                if (AppPrefs.getInstance(activity.context).getUsername().equals(activity.keyModel.getCreator())) {  // 密钥创建者
                    activity.primaryButton.setVisibility(View.GONE);

                    activity.secondaryButton.setVisibility(View.VISIBLE);   // 取回
                    activity.keyMode = 1;
                    activity.secondaryButton.setText(activity.getString(R.string.key_info_retrieve));

                    activity.grantView.setVisibility(View.VISIBLE);
                    activity.grantView.setText(activity.getString(R.string.key_granted) + activity.keyModel.getOwnerNickname());

                    // TextUtils.isEmpty treats null and "" alike, so a key with no agree time
                    // hides the accept-time row rather than formatting an empty timestamp.
                    if (TextUtils.isEmpty(activity.keyModel.getAgreeTime())) {
                        activity.acceptTimeView.setVisibility(View.GONE);
                    } else {
                        activity.acceptTimeView.setVisibility(View.VISIBLE);
                        activity.acceptTimeView.setText(activity.getString(R.string.key_accept_time) + AppUtils.formatTimestamp(activity.keyModel.getAgreeTime()));
                    }
                } else {
                    // A non-creator with accessType 1 gets only the retrieve button; any other
                    // accessType gets agree and reject, with keyMode 2 so the secondary button
                    // means reject.
                    if (activity.keyModel.getAccessType() == 1) {   // 密钥持有者（取回）
                        activity.primaryButton.setVisibility(View.GONE);

                        activity.secondaryButton.setVisibility(View.VISIBLE);   // 取回
                        activity.keyMode = 1;
                        activity.secondaryButton.setText(activity.getString(R.string.key_info_retrieve));
                    } else {    // 密钥使用者（同意授权）
                        activity.primaryButton.setVisibility(View.VISIBLE);   // 同意
                        activity.secondaryButton.setVisibility(View.VISIBLE);   // 拒绝

                        activity.primaryButton.setText(activity.getString(R.string.key_info_agree));

                        activity.keyMode = 2;
                        activity.secondaryButton.setText(activity.getString(R.string.key_info_reject));
                    }

                    activity.grantView.setVisibility(View.VISIBLE);
                    // For non-creators the grant line names both the creator and the owner, while
                    // the creator branch names only the owner.
                    activity.grantView.setText(activity.keyModel.getCreatorNickname() + activity.getString(R.string.key_info_owner)
                            + activity.keyModel.getOwnerNickname());

                    if (TextUtils.isEmpty(activity.keyModel.getAgreeTime())) {
                        activity.acceptTimeView.setVisibility(View.GONE);
                    } else {
                        activity.acceptTimeView.setVisibility(View.VISIBLE);
                        activity.acceptTimeView.setText(activity.getString(R.string.key_accept_time) + AppUtils.formatTimestamp(activity.keyModel.getAgreeTime()));
                    }
                }
            }
        } else {
            // Arrives here on a null body, a result other than 1, or a missing obj. A null body
            // reports result 0, while a body with result 1 but no obj reports 1. A null or empty
            // server message keeps the default text.
            String msg = activity.getString(R.string.key_info_failure);
            int result = keyBean != null ? keyBean.getResult() : 0;
            if (keyBean != null && keyBean.getMessage() != null && !"".equals(keyBean.getMessage())) {
                msg = keyBean.getMessage();
            }
            activity.handleResponse(result, msg);
        }
    }

}
