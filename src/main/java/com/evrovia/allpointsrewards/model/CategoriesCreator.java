/*
 * Rebuilds Categories objects from a Parcel through their Parcel constructor, and creates empty
 * Categories arrays of the requested size.
 */
package com.evrovia.allpointsrewards.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CategoriesCreator implements Parcelable.Creator<Categories> {

	@Override
	public final Categories createFromParcel(Parcel source) {
		return (new Categories(source));
	}

	@Override
	public final Categories[] newArray(int size) {
		return (new Categories[size]);
	}
}
