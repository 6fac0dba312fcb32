/*
 * Memoizes asset typefaces in one static map shared by the whole process, and never evicts from
 * it. Every lookup and insert happens while holding the map's own lock.
 */
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads typefaces from the assets by font file name and keeps each one, so a font file is read
 * only once per process.
 */
final class TypefaceCache {
    /**
     * Keys are the exact path strings, so two spellings of one file give two entries.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private TypefaceCache() {
    }

    /***
     * Returns the typeface for a font file in the assets, for example "fonts/DejaVuSans.ttf".
     *
     * @param context
     *            Context whose assets hold the font
     * @param fontFileName
     *            Font file name
     * @return the typeface; a missing file throws
     */
    static Typeface get(Context context, String fontFileName) {
        // Lookup and insert share one lock, so two threads missing the same name can't both create
        // it.
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(fontFileName);
            if (typeface == null) {
                // A missing asset throws before put, so a failure is never cached and the next
                // call tries again.
                typeface = Typeface.createFromAsset(context.getAssets(), fontFileName);
                typefaces.put(fontFileName, typeface);
            }
            return typeface;
        }
    }
}
