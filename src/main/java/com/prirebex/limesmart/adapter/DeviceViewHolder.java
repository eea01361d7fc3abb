/*
 * Caches one device row's name, status and icon views, plus the adapter that created it.
 */
package com.prirebex.limesmart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceViewHolder {
	final DeviceAdapter adapter;
	TextView nameView;
	TextView statusView;
	ImageView iconView;

	DeviceViewHolder(final DeviceAdapter adapter) {
		this.adapter = adapter;
	}
}
