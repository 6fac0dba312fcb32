/*
 * Pairs an int resId with a shareOnText string through plain accessors, with no JSON key mapping.
 */
package com.evrovia.allpointsrewards.model;

public class ShareItItem
{
	private int		resId;
	private String	shareOnText;

	public int getResId()
	{
		return resId;
	}

	public void setResId(int resId)
	{
		this.resId = resId;
	}

	public String getShareOnText()
	{
		return shareOnText;
	}

	public void setShareOnText(String shareOnText)
	{
		this.shareOnText = shareOnText;
	}

}
