/*
 * ViewFlipper subclass with no behaviour of its own. It supplies only the code and XML
 * constructors, so flipping, animation and auto-flip timing all come from ViewFlipper.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * ViewFlipper around list and detail icons: it shows one child at a time and flips between its
 * children when told to (setDisplayedChild, showNext, startFlipping).
 */
public class CustomViewFlipper
        extends ViewFlipper
{
    public CustomViewFlipper(Context context)
    {
        super(context);
    }

    public CustomViewFlipper(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
