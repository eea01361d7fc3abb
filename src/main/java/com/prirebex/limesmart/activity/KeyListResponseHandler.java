/*
 * Turns the server's key list into the grouped list shown by KeyListFragment. Keys are split by
 * accessType into a consume group (accessType 1, group id 1) and a shared group (any other value,
 * group id 2). Empty groups are left out, and a fresh KeyGroupAdapter is set with every group
 * expanded. Replies are ignored once the fragment is detached. Failures always hide MainActivity's
 * footer, but successes hide it only for loadType 0.
 */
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
    /**
     * Fixed for each request. On success, only 0 hides MainActivity's footer; other values leave
     * the footer as it is.
     */
    final int loadType;

    KeyListResponseHandler(KeyListFragment fragment, Type type, int loadType) {
        super(type);
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, Object response) {
        // The screen may be gone by the time the reply arrives.
        if (!fragment.isAdded()) {
            return;
        }
        ((MainActivity)fragment.getActivity()).hideFooter();

        ToastUtils.showWarningToast(fragment.context, fragment.getString(R.string.key_list_failure));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, Object response) {
        // Same detach check as onFailure, because getString and getActivity need an attached
        // fragment.
        if (!fragment.isAdded()) {
            return;
        }
        // A null body or a result other than 1 leaves the displayed list untouched and shows no
        // message.
        KeyListBean listBean = (KeyListBean) response;

        if (loadType == 0) {
            ((MainActivity)fragment.getActivity()).hideFooter();
        }

        // 执行正确密钥相关的操作
        if (listBean != null && listBean.getResult() == 1) {
            ArrayList<KeyModel> keys = listBean.getObj();
            if (keys != null && keys.size() > 0) {
                KeyGroupListBean consumeGroup;
                KeyGroupListBean sharedGroup;

                ArrayList<KeyModel> consumeKeys = new ArrayList<KeyModel>();
                ArrayList<KeyModel> sharedKeys = new ArrayList<KeyModel>();

                for (int i = 0; i < keys.size(); i++) {
                    KeyModel item = keys.get(i);
                    // Example: keys with accessTypes [1, 2, 1, 0] give two consume keys and two
                    // shared keys, each kept in server order.
                    if (item.getAccessType() == 1) {
                        consumeKeys.add(keys.get(i));
                    } else {
                        sharedKeys.add(keys.get(i));
                    }
                }

                // A new list replaces keyGroups so the positions ChildClickListener looks up match
                // the adapter built below; with only shared keys, group position 0 is the shared
                // group.
                fragment.keyGroups = new ArrayList<KeyGroupListBean>();

                if (consumeKeys.size() > 0) {
                    consumeGroup = new KeyGroupListBean();
                    consumeGroup.setGroupId(1);
                    consumeGroup.setTitle(fragment.getString(R.string.key_consumes));

                    consumeGroup.setObj(consumeKeys);
                    fragment.keyGroups.add(consumeGroup);
                }

                if (sharedKeys.size() > 0) {
                    sharedGroup = new KeyGroupListBean();
                    sharedGroup.setGroupId(2);
                    sharedGroup.setTitle(fragment.getString(R.string.key_shared_hosts));
                    sharedGroup.setObj(sharedKeys);
                    fragment.keyGroups.add(sharedGroup);
                }

                fragment.keyAdapter = new KeyGroupAdapter(fragment.context, fragment.keyGroups);
                fragment.keyList.setAdapter(fragment.keyAdapter);

                // Each group is expanded once, after the new adapter has been set.
                for (int i = 0; i < fragment.keyGroups.size(); i++) {
                    fragment.keyList.expandGroup(i);
                }
            } else {
                // An empty reply clears the old groups in place and refreshes the existing
                // adapter; if nothing was loaded before, keyGroups is null and nothing is cleared.
                if (fragment.keyGroups != null) {
                    fragment.keyGroups.clear();
                    fragment.keyAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
