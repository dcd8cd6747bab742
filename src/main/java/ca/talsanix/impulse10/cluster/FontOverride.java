/*
 * Uses reflection to swap a static Typeface field, named by the caller, for a font loaded from
 * assets.
 */
package ca.talsanix.impulse10.cluster;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Replaces one of Typeface's static default faces with a font from the app's assets, so every
 * view drawn with that default uses the app's font.
 */
public class FontOverride {
    public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            // setAccessible lets the field be written whatever its declared access.
            field.setAccessible(true);
            field.set(null, font);
        } catch (Exception e) {
            Log.e("FontOverride", "Cannot replace " + staticTypefaceFieldName + ": " + e);
        }
    }
}
