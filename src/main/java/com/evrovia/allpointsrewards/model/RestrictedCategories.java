/*
 * Holds a category name with a restriction flag. The flag stays false when its key is missing and
 * can be changed after parsing through setCategoryRestricted.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

public class RestrictedCategories {

	@SerializedName(value = "CategoryName")
	private String categoryName;
	@SerializedName(value = "IsCategoryRestricted")
	private boolean isCategoryRestricted;

	public String getCategoryName() {
		return categoryName;
	}

	public boolean isCategoryRestricted() {
		return isCategoryRestricted;
	}

	public void setCategoryRestricted(boolean isCategoryRestricted) {
		this.isCategoryRestricted = isCategoryRestricted;
	}
}
