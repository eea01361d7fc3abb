/*
 * Shows a short custom toast across the top of the screen, styled by severity. The three public
 * methods map info, success and warning to type codes 1, 2 and 3; showToast inflates
 * layout_message, sets the background color and icon for that code, then fills in the message
 * text.
 */
package com.prirebex.limesmart.common;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirebex.limesmart.R;

public class ToastUtils {

    public static void showSuccessToast(Context context, String message) {
        showToast(context, message, 2);
    }

    public static void showWarningToast(Context context, String message) {
        showToast(context, message, 3);
    }

    public static void showInfoToast(Context context, String message) {
        showToast(context, message, 1);
    }

    /**
     * context must be an Activity, because its layout inflater is obtained by a cast; any other
     * Context throws ClassCastException. A toastType outside 1 to 3 keeps the layout's own
     * background and icon.
     */
    private static void showToast(Context context, String message, int toastType) {
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        // Inflated with a null parent because the Toast, not an activity view tree, holds this
        // view.
        View toastRoot = inflater.inflate(R.layout.layout_message, null);
        RelativeLayout toastContent = (RelativeLayout) toastRoot.findViewById(R.id.rl_toast);
        ImageView iconView = (ImageView) toastRoot.findViewById(R.id.iv_tag);
        if (toastType == 1) {
            toastContent.setBackgroundColor(context.getResources().getColor(R.color.light_blue));
            iconView.setImageResource(R.drawable.info);
        } else if (toastType == 2) {
            toastContent.setBackgroundColor(context.getResources().getColor(R.color.light_green));
            iconView.setImageResource(R.drawable.success);
        } else if (toastType == 3) {
            toastContent.setBackgroundColor(context.getResources().getColor(R.color.light_red));
            iconView.setImageResource(R.drawable.warning);
        }

        TextView messageView = (TextView) toastRoot.findViewById(R.id.tv_toast);
        messageView.setText(message);
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        // show the toast stretched across the top of the screen
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }

}
