/*
 * Models one settings row with a title and an image URL. An instance built with a Context can also
 * produce the About rows, whose titles come from string resources.
 */
package com.evrovia.allpointsrewards.model;

import android.content.Context;

import com.evrovia.circlekarizona.R;

import java.util.ArrayList;

public class MySettingsListItems {

	private String imageUrl;
	private String title;
	private Context mContext;

	/**
	 * This is the only constructor that sets mContext; title and imageUrl stay null here.
	 */
	public MySettingsListItems(Context mContext) {
		super();
		this.mContext = mContext;
	}

	public MySettingsListItems(String title, String imageUrl) {
		super();
		this.imageUrl = imageUrl;
		this.title = title;
	}

	public MySettingsListItems(String title) {
		super();
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Needs mContext, so call it on an instance built by the Context constructor. It returns a new
	 * list of three rows, in the order version, web site, terms, each with an empty image URL.
	 */
	public ArrayList<MySettingsListItems> getAboutListItems() {
		ArrayList<MySettingsListItems> mySettingsListItems = new ArrayList<>();

		mySettingsListItems.clear();

		mySettingsListItems.add(new MySettingsListItems(mContext.getString(R.string.allpoints_version), ""));
		mySettingsListItems.add(new MySettingsListItems(mContext.getString(R.string.allpointsrewards_web_site), ""));
		mySettingsListItems.add(new MySettingsListItems(mContext.getString(R.string.termsandCondition_txt), ""));
		return mySettingsListItems;
	}

}
