/*
 * Shows a toast at once; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
 */
package com.kf.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastBuilder {
    public static void make(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
