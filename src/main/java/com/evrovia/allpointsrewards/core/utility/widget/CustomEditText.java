/*
 * EditText subclass that adds no behaviour. Its three constructors pass straight to EditText, so
 * it can be built in code or inflated from XML, with or without a default style.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field of the sign-in and address forms; it takes its look from the layout like any
 * EditText.
 */
public class CustomEditText
        extends EditText
{
    public CustomEditText(Context context)
    {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
