/*
 * Groups settings rows under a type name. The constructor takes the name and the list of
 * MySettingsListItems, and setters can replace either later.
 */
package com.evrovia.allpointsrewards.model;

import java.util.ArrayList;

public class MySettingType {

	private String typeName;
	private ArrayList<MySettingsListItems> mySettingsListItems;

	/**
	 * Stores the given list reference without copying it, so later changes to that list show up
	 * here.
	 */
	public MySettingType(String typeName, ArrayList<MySettingsListItems> settingsListItems) {
		super();
		this.typeName = typeName;
		this.mySettingsListItems = settingsListItems;
	}

	public ArrayList<MySettingsListItems> getMySettingsListItems() {
		return mySettingsListItems;
	}

	public void setMySettingsListItems(ArrayList<MySettingsListItems> mySettingsListItems) {
		this.mySettingsListItems = mySettingsListItems;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
