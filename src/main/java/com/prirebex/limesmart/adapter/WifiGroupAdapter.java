/*
 * Feeds an expandable list of Wi-Fi scan results: each WifiGroupListBean is a header, and its
 * getObj list supplies ScanResult children shown by SSID with a fixed signal icon. Unlike
 * KeyGroupAdapter, getGroup returns only the group's title, which getGroupView turns into text
 * with toString.
 */
package com.prirebex.limesmart.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.bean.WifiGroupListBean;

import java.util.ArrayList;

/**
 * wifi配置分类的适配器<BR>
 */

public class WifiGroupAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private ArrayList<WifiGroupListBean> groups;
	

	public WifiGroupAdapter(Context context,
			ArrayList<WifiGroupListBean> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Child lists must hold ScanResult objects, since getChildView casts each one to that
		// type.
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
		// A fresh row is inflated only when no view is passed in for reuse; a reused row just gets
		// new text and icon.
		if (convertView == null) {
			v = LayoutInflater.from(context).inflate(R.layout.wifi_res_item, null);
		}

		ScanResult scanResult = (ScanResult) getChild(groupPosition, childPosition);

		ImageView iconView = (ImageView)v.findViewById(R.id.wifi_icon);
		TextView nameView = (TextView)v.findViewById(R.id.wifi_res_name);
		nameView.setText(scanResult.SSID);
        // The same icon is shown for every network; the scan's signal level is not read.
        iconView.setImageResource(R.drawable.wifi_signal);

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getObj().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the title rather than the bean, so callers of getGroup get no other group data.
		return groups.get(groupPosition).getTitle();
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
			v = LayoutInflater.from(context).inflate(
					R.layout.wifi_resource_item, null);
		}

		TextView textView = (TextView) v.findViewById(R.id.group_name);
		textView.setText(getGroup(groupPosition).toString());

		return v;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
