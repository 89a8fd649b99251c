package com.solvavik.inter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.List;

public class Utils {

    public static int dpToPx(float dp, Context context) {
        int px = 0;
        if (null != context) {
            Resources r = context.getApplicationContext().getResources();
            px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp,
                    r.getDisplayMetrics())
            );
        }

        return px;
    }

    public static float pxToDp(float px, Context context) {

        float dp = 0;
        if (null != context) {
            Resources r = context.getResources();
            dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    px,
                    r.getDisplayMetrics());
        }

        return dp;
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }
}
