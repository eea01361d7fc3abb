/*
 * Binds a list of DeviceModel objects to device_item rows, showing each device's name and an
 * online or offline label, color and lock icon. Row views are recycled: a new row gets a
 * DeviceViewHolder stored as its tag, and a reused row takes its holder back from that tag.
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
import com.prirebex.limesmart.model.DeviceModel;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DeviceModel> devices;
    /**
     * Holds the holder of whichever row getView is binding; it is overwritten on every call rather
     * than kept per row.
     */
    private DeviceViewHolder holder;
	private Context context;

	public DeviceAdapter(Context context, ArrayList<DeviceModel> devices) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the list view shows nothing instead of failing.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.device_item, null);
            holder = new DeviceViewHolder(this);
            holder.nameView = (TextView) view.findViewById(R.id.device_name);
            holder.statusView = (TextView) view.findViewById(R.id.device_status);
            holder.iconView  = (ImageView) view.findViewById(R.id.device_icon);
            view.setTag(holder);
        } else {
            holder = (DeviceViewHolder) view.getTag();
        }

        DeviceModel device = devices.get(position);
        holder.nameView.setText(device.getDeviceName());

		// Only status 1 counts as online; any other value, such as 0 or 2, shows the offline text,
		// color and icon.
		if (device.getOnlineStatus() == 1) {
			holder.statusView.setText(context.getString(R.string.device_online));
			holder.statusView.setTextColor(context.getResources().getColor(R.color.fg_success_color));
			holder.iconView.setImageResource(R.drawable.ic_lock_online);
		} else {
			holder.statusView.setText(context.getString(R.string.device_offline));
			holder.statusView.setTextColor(context.getResources().getColor(R.color.fg_negative_color));
			holder.iconView.setImageResource(R.drawable.ic_lock_offline);
		}

        return view;
    }
}
