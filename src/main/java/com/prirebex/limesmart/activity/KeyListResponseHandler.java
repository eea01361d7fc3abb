package com.prirebex.limesmart.activity;

import com.network.async.http.TypedResponseHandler;
import com.prirebex.limesmart.R;
import com.prirebex.limesmart.adapter.KeyGroupAdapter;
import com.prirebex.limesmart.bean.KeyGroupListBean;
import com.prirebex.limesmart.bean.KeyListBean;
import com.prirebex.limesmart.common.ToastUtils;
import com.prirebex.limesmart.model.KeyModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

class KeyListResponseHandler extends TypedResponseHandler {

    final KeyListFragment fragment;
    final int loadType;

    KeyListResponseHandler(KeyListFragment fragment, Type tBeanType, int loadType) {
        super(tBeanType);
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object arg3) {
        // The screen may be gone by the time the reply arrives.
        if (!fragment.isAdded()) {
            return;
        }
        ((MainActivity)fragment.getActivity()).hideFooter();

        ToastUtils.showWarningToast(fragment.context, fragment.getString(R.string.key_list_failure));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(int statusCode, Header[] headers, Object obj) {
        if (!fragment.isAdded()) {
            return;
        }
        KeyListBean listBean = (KeyListBean) obj;

        if (loadType == 0) {
            ((MainActivity)fragment.getActivity()).hideFooter();
        }

        // 执行正确密钥相关的操作
        if (listBean != null && listBean.getResult() == 1) {
            ArrayList<KeyModel> keys = listBean.getObj();
            if (keys != null && keys.size() > 0) {
                KeyGroupListBean groupBean1;
                KeyGroupListBean groupBean2;

                ArrayList<KeyModel> groupItems1 = new ArrayList<KeyModel>();
                ArrayList<KeyModel> groupItems2 = new ArrayList<KeyModel>();

                for (int i = 0; i < keys.size(); i++) {
                    KeyModel item = (KeyModel) keys.get(i);
                    if (item.getAccessType() == 1) {
                        groupItems1.add(keys.get(i));
                    } else {
                        groupItems2.add(keys.get(i));
                    }
                }

                fragment.keyGroups = new ArrayList<KeyGroupListBean>();

                if (groupItems1.size() > 0) {
                    groupBean1 = new KeyGroupListBean();
                    groupBean1.setGroupId(1);
                    groupBean1.setTitle(fragment.getString(R.string.key_consumes));

                    groupBean1.setObj(groupItems1);
                    fragment.keyGroups.add(groupBean1);
                }

                if (groupItems2.size() > 0) {
                    groupBean2 = new KeyGroupListBean();
                    groupBean2.setGroupId(2);
                    groupBean2.setTitle(fragment.getString(R.string.key_shared_hosts));
                    groupBean2.setObj(groupItems2);
                    fragment.keyGroups.add(groupBean2);
                }

                fragment.keyAdapter = new KeyGroupAdapter(fragment.context, fragment.keyGroups);
                fragment.keyList.setAdapter(fragment.keyAdapter);

                for (int i = 0; i < fragment.keyGroups.size(); i++) {
                    fragment.keyList.expandGroup(i);
                }
            } else {
                if (fragment.keyGroups != null) {
                    fragment.keyGroups.clear();
                    fragment.keyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
