/*
 * Group-header click handler that consumes every tap, so tapping a header never collapses or
 * expands that group.
 */
package com.prirebex.limesmart.activity;

import android.view.View;
import android.widget.ExpandableListView;

class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {

    final KeyListFragment fragment;

    ConsumeGroupClickListener(KeyListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

}
