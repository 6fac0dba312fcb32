/*
 * Contract for objects that supply a View through getView.
 */
package com.evrovia.allpointsrewards.core.utility.widget;

import android.view.View;

public interface TabViewProvider
{
    public View getView();
}
