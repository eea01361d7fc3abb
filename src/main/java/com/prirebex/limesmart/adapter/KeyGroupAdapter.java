/*
 * Feeds an expandable list of key groups: each KeyGroupListBean is a header showing its title, and
 * the KeyModel objects in its getObj list are the child rows. Children show a display name and an
 * icon picked from the group id and key type. Views are reused when the list passes one back, but
 * the text and image views are looked up again on every bind.
 */
package com.prirebex.limesmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.KeyGroupListBean;
import com.prirebex.limesmart.model.KeyModel;

import java.util.ArrayList;

/**
 * Key分类的适配器<BR>
 */

public class KeyGroupAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<KeyGroupListBean> groups;


    public KeyGroupAdapter(Context context, ArrayList<KeyGroupListBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads straight through to the group's own list, so rows reflect what that list holds
        // when the view is redrawn.
        return groups.get(groupPosition).getObj().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.key_child_item, null);
        }

        KeyGroupListBean group = (KeyGroupListBean) getGroup(groupPosition);
        KeyModel keyModel = (KeyModel) getChild(groupPosition, childPosition);
		ImageView iconView = (ImageView)v.findViewById(R.id.key_icon);
		TextView nameView = (TextView)v.findViewById(R.id.key_name);
		nameView.setText(keyModel.getDisplayName());

		// Group id 1 picks an icon by key type: 1 gives fingerprint, 2 password, anything else
		// card, so type 3 shows card50; every other group shows the identifying icon whatever the
		// type.
		if(group.getGroupId() == 1){
			if(keyModel.getType() == 1)
				iconView.setImageResource(R.drawable.fingerprint50);
			else if(keyModel.getType() == 2)
				iconView.setImageResource(R.drawable.password50);
			else
				iconView.setImageResource(R.drawable.card50);
		}else
			iconView.setImageResource(R.drawable.ic_identifying);

        return v;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getObj().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole bean, which getGroupView and getChildView cast back to read the title
        // and group id.
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View v = convertView;
        if (convertView == null) {
            v = LayoutInflater.from(context).inflate(R.layout.key_group_item,
                    null);
        }
        KeyGroupListBean group = (KeyGroupListBean) getGroup(groupPosition);
        TextView textView = (TextView) v.findViewById(R.id.group_name);
        textView.setText(group.getTitle());

        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which change when groups or keys come and go.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
