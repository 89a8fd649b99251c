/*
 * Loads a typeface from the app's assets and writes it by reflection into a named static field of
 * Typeface. Any later lookup of that default font then gets the asset's font. setDefaultFont
 * builds the typeface, and replaceFont does the write.
 */
package com.solvavik.inter.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's default fonts (a static field such as "SANS_SERIF") with a font from
 * the assets.
 */
public final class FontsOverride {

    private static final String TAG = FontsOverride.class.getSimpleName();

    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            replaceFont(staticTypefaceFieldName, typeface);
        } catch (Exception e) {
            // Any failure, such as a missing asset or no field of that name, is only logged, and
            // the old default stays in place.
            Log.e(TAG, "Font " + fontAssetName + " not set as " + staticTypefaceFieldName + ": " + e.toString());
        }
    }

    private static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface)
            throws NoSuchFieldException, IllegalAccessException {
        final Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
        field.setAccessible(true);
        // The null target works because the field is static.
        field.set(null, newTypeface);
    }
}
