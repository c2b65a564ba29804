package com.oppo.camera.main.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events with a value, handed on to Umeng.
 */
public final class StatisticsUtil {
    public static void recordEvent(Context context, String eventId, String value) {
        MobclickAgent.onEvent(context, eventId, value);
    }
}
