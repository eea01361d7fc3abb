/*
 * Builds a dialog whose content is inflated in initViews, with a list that falls back to an
 * icon-and-message empty view, and whose cancel and expand areas both forward taps to one
 * DialogCallback. applyBlurBackground captures the given activity's screen, blurs it and sets it
 * as the content background. It reads contentLayout, so initViews must run first.
 */
package com.prirebex.limesmart.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirebex.limesmart.R;
import com.prirebex.limesmart.common.BitmapUtils;

public class BlurListDialog extends Dialog {

    private Context context;

    private RelativeLayout confirmLayout;
    private LinearLayout cancelLayout;

    private ListView listView;
    private TextView messageView;
    private ImageView iconView;

    private LinearLayout contentLayout;

    private View emptyView;

    public BlurListDialog(Context context, int themeResId) {
        super(context, themeResId);

        this.context = context;
    }

    /**
     * Null until initViews has run.
     */
    public ListView getListView() {
        return listView;
    }

    /**
     * Throws NullPointerException if called before initViews, because contentLayout is only
     * assigned there.
     */
    public void applyBlurBackground(Activity activity) {

        // 获取屏幕截图
        Bitmap bm = BitmapUtils.captureScreen(activity);
        // 虚化图片
        bm = BitmapUtils.blurBitmap(context, bm, 10);

        contentLayout.setBackgroundDrawable(new BitmapDrawable(bm));
    }

    public void initViews(DialogCallback callback) {

        // 获得自定义的布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.blur_list_dialog, null);

        setContentView(view);

        emptyView = view.findViewById(R.id.layout_empty);

        iconView = (ImageView) view.findViewById(R.id.icon_empty);
        messageView = (TextView) view.findViewById(R.id.message_empty);

        iconView.setImageResource(R.drawable.notify_empty_icon);
        messageView.setText(context.getString(R.string.label_no_notification));

        contentLayout = (LinearLayout) view
                .findViewById(R.id.confirm_dialog_content_layout);

        listView = (ListView) view.findViewById(R.id.scan_result_list);

        // The ListView shows emptyView instead of itself whenever its adapter is missing or has no
        // items.
        listView.setEmptyView(emptyView);

        cancelLayout = (LinearLayout) view.findViewById(R.id.dialog_cancel);

        confirmLayout = (RelativeLayout) view.findViewById(R.id.expand_area);

        // Both listeners call the same onAction, so the callback cannot tell a cancel tap from a
        // confirm tap.
        cancelLayout.setOnClickListener(new CancelClickListener(this, callback));

        confirmLayout.setOnClickListener(new ConfirmClickListener(this, callback));

        // Makes the empty view clickable with no listener, so taps on it are consumed.
        emptyView.setOnClickListener(null);
    }
}
