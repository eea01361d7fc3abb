/*
 * Caches one log row's nickname, time, status and icon views, plus the adapter that created it.
 */
package com.prirebex.limesmart.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class LogViewHolder {
	final LogAdapter adapter;
	TextView nicknameView;
	TextView timeView;
	TextView statusView;
	ImageView iconView;

	LogViewHolder(final LogAdapter adapter) {
		this.adapter = adapter;
	}
}
