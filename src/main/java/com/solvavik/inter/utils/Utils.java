/*
 * Static helpers for converting between dp and pixels, removing pager pages restored without their
 * data, and testing lists for content.
 */
package com.solvavik.inter.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;

import java.util.List;

public class Utils {

    public static int dpToPx(float dp, Context context) {
        int px = 0;
        if (null != context) {
            Resources r = context.getApplicationContext().getResources();
            // Rounds to whole pixels: 16 dp at density 2.0 gives 32; a null context gives 0.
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
            // Not rounded: 48 px at density 3.0 gives 16.0; a null context gives 0.
            dp = px / r.getDisplayMetrics().density;
        }

        return dp;
    }

    /**
     * A pager page that its fragment manager brings back after a restart has lost the data that
     * only its fields held: it removes itself, and its adapter makes it anew with the data that
     * the screen loads again.
     */
    public static void leaveIfRestoredWithout(Fragment page, Bundle savedInstanceState, Object data) {
        // A new page has a null bundle and is kept; only a restored page that lacks data is
        // removed, and the commit runs later, not at once.
        if (savedInstanceState != null && data == null) {
            page.getFragmentManager().beginTransaction().remove(page).commit();
        }
    }

    /**
     * A null list counts as empty.
     */
    public static boolean isListNotEmpty(List<?> list) {
        return list != null && list.size() > 0;
    }
}
