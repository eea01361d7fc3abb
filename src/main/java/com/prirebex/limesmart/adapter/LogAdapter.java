/*
 * Binds LogModel entries to log_item rows showing nickname, formatted time, and a lock or unlock
 * status with a matching icon and color. Rows are recycled through a LogViewHolder kept as the
 * view's tag, the same pattern DeviceAdapter uses.
 */
package com.prirebex.limesmart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.AppUtils;
import com.prirebex.limesmart.model.LogModel;

import java.util.ArrayList;

public class LogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<LogModel> logs;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private LogViewHolder holder;
	private Context context;

	public LogAdapter(Context context, ArrayList<LogModel> logs) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.logs = logs;
		this.context = context;
	}

	@Override
	public int getCount() {
		return logs == null ? 0 : logs.size();
	}

	@Override
	public Object getItem(int position) {
		return logs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = inflater.inflate(R.layout.log_item, null);
			holder = new LogViewHolder(this);
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.nicknameView = (TextView) view.findViewById(R.id.log_nickname);
			holder.timeView = (TextView) view.findViewById(R.id.log_time);
			holder.statusView = (TextView) view.findViewById(R.id.log_status);

			view.setTag(holder);
		} else {
			holder = (LogViewHolder) view.getTag();
		}

		LogModel logEntry = logs.get(position);
		// Status 1 means unlock, shown in the success color; any other status means lock. Device
		// type 1 then picks the app wording and the 30 icons, any other type the plain ones:
		// status 0 with type 1 gives lock30, lock_from_app and the lock color.
		if (logEntry.getStatus() == 1) {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.fg_success_color));
			if (logEntry.getDeviceType() == 1) {
				holder.iconView.setImageResource(R.drawable.unlock30);
				holder.statusView.setText(context.getString(R.string.unlock_from_app));
			} else {
				holder.iconView.setImageResource(R.drawable.ic_unlocked);
				holder.statusView.setText(context.getString(R.string.unlock));
			}
		} else {
			holder.statusView.setTextColor(context.getResources().getColor(R.color.fg_lock_color));
			if (logEntry.getDeviceType() == 1) {
				holder.iconView.setImageResource(R.drawable.lock30);
				holder.statusView.setText(context.getString(R.string.lock_from_app));
			} else {
				holder.iconView.setImageResource(R.drawable.ic_locked);
				holder.statusView.setText(context.getString(R.string.lock));
			}
		}

		holder.nicknameView.setText(logEntry.getNickname());
		// The raw stime value is turned into display text by AppUtils.formatTimestamp.
		holder.timeView.setText(AppUtils.formatTimestamp(logEntry.getStime()));

		return view;
	}
}
