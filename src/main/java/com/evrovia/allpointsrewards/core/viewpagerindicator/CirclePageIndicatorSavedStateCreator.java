/*
 * Supplies the Parcelable creator for CirclePageIndicator.SavedState, rebuilding it from a Parcel
 * through SavedState's Parcel constructor and allocating typed arrays of the requested length.
 */
package com.evrovia.allpointsrewards.core.viewpagerindicator;

import android.os.Parcel;
import android.os.Parcelable;

final class CirclePageIndicatorSavedStateCreator implements Parcelable.Creator
{

    CirclePageIndicatorSavedStateCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new CirclePageIndicator.SavedState(parcel);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new CirclePageIndicator.SavedState[i];
    }
}
