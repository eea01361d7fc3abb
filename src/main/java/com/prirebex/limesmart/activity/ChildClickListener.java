/*
 * Opens the key details screen for the tapped row of the grouped key list, passing the id of the
 * key found by group and child position in the fragment's keyGroups.
 */
package com.prirebex.limesmart.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.prirebex.limesmart.bean.KeyGroupListBean;
import com.prirebex.limesmart.model.KeyModel;

class ChildClickListener implements ExpandableListView.OnChildClickListener {

    final KeyListFragment fragment;

    ChildClickListener(KeyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // keyGroups stays null until KeyListResponseHandler fills it, so taps before the first
        // successful load do nothing.
        if (fragment.keyGroups != null) {
            KeyGroupListBean model = fragment.keyGroups.get(groupPosition);
            KeyModel keyModel = model.getObj().get(childPosition);

            Intent intent = new Intent();
            intent.setClass(fragment.context, KeyinfoActivity.class);
            intent.putExtra("intent_keyId", keyModel.getKeyId());
            // KeyinfoActivity finishes with setResult, and request code 2 is the code the fragment
            // gets back with that result.
            fragment.startActivityForResult(intent, 2);
        }
        // Returning false leaves the click unconsumed, so the list's default child-click handling
        // still runs.
        return (false);
    }

}
