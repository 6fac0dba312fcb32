/*
 * Holds one list of CountInfoList entries read by Gson from the CountInfo key.
 */
package com.evrovia.allpointsrewards.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SidebarDetailResponse
{

	@SerializedName("CountInfo")
	private ArrayList<CountInfoList>	countInfoList;

	public ArrayList<CountInfoList> getCountInfoList()
	{
		return countInfoList;
	}

	public void setCountInfoList(ArrayList<CountInfoList> countInfoList)
	{
		this.countInfoList = countInfoList;
	}

}
