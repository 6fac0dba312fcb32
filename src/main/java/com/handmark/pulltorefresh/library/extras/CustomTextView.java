package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.evrovia.circlekarizona.R;

public class CustomTextView extends TextView {
    /**
     * No attributes exist here, so this constructor applies no custom font.
     */
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        applyAttributes(context, attrs);
    }

    /***
     * Applies the font specified in xml attributes
     *
     * @param context
     *            Context to process
     * @param attrs
     *            Set of attributes
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        // The font name is read from index 0 of this styleable array, so the array's first
        // attribute must be the font name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);

        String fontFileName = a.getString(0);
        loadTypeface(context, fontFileName);

        // The TypedArray goes back to the pool here and must not be read after this line.
        a.recycle();
    }

    /***
     * Loads typeface by font file name.
     *
     * @param context
     *            Context to process
     * @param fontFileName
     *            Font file name
     * @return true if font file was loaded correctly
     */
    private boolean loadTypeface(Context context, String fontFileName) {
        Typeface tf = null;
        try {
            // Any exception from the lookup is logged, leaves the current typeface unchanged, and
            // makes this method return false.
            tf = TypefaceCache.get(context, fontFileName);
        } catch (Exception e) {
            Log.e("TextView", "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(tf);
        return true;
    }
}
