package com.base.common.toast;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toast helper: short toasts from a string or a string resource, or a toast whose view
 * the caller may replace.
 */
public class ToastUtil extends Toast {

    public ToastUtil(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, int resId) {
        return makeText(context, context.getString(resId));
    }

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }

    public static Toast makeToast(Context context, String text) {
        return makeText(context, text);
    }

    public static ToastUtil create(Context context, String text) {
        ToastUtil toast = new ToastUtil(context);
        TextView textView = new TextView(context);
        textView.setText(text);
        toast.setView(textView);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }
}
